package app.info.json;

import android.content.Context;
import android.os.Build;

import org.json.JSONObject;

/**
 * The extra device block of the ad request (ad/queue/AdRequest): android.os.Build's hardware fields, keyed by their field names.
 */
public final class DeviceInfoCollector {
    public static JSONObject collect(Context context) {
        JSONObject json = new JSONObject();
        try {
            json.put("BRAND", Build.BRAND);
            json.put("PRODUCT", Build.PRODUCT);
            json.put("HARDWARE", Build.HARDWARE);
            json.put("BOARD", Build.BOARD);
            json.put("FINGERPRINT", Build.FINGERPRINT);
        } catch (Exception ignored) {
        }
        return json;
    }
}
