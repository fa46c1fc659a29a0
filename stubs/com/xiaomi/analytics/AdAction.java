// Stand-in for Xiaomi Analytics' AdAction: an ad event, with its monitor URLs.
package com.xiaomi.analytics;

import java.util.List;

public class AdAction extends Action {
    AdAction(String slotId, String event) {
        if (slotId != null) {
            addParam("slot", slotId);
        }
        addParam("event", event);
    }

    public AdAction addAdMonitor(List<String> urls) {
        addParam("monitors", new org.json.JSONArray(urls));
        return this;
    }
}
