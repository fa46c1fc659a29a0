// Stand-in for the Xiaomi ad mediation SDK's tracking action: a builder that collects the action's fields into mContent.
package com.xiaomi.ad.mediation.internal.track;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseAction {
    public final JSONObject mContent;

    BaseAction(JSONObject content) {
        this.mContent = content;
    }

    public static class Builder {
        private final JSONObject content = new JSONObject();

        public Builder(Context context) {
        }

        private Builder put(String key, String value) {
            try {
                content.put(key, value);
            } catch (JSONException ignored) {
            }
            return this;
        }

        public Builder action(String action) { return put("action", action); }
        public Builder tagId(String tagId) { return put("tagId", tagId); }
        public Builder triggerId(String triggerId) { return put("triggerId", triggerId); }

        public BaseAction build() {
            return new BaseAction(content);
        }
    }
}
