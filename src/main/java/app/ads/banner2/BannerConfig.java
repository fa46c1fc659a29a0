package app.ads.banner2;

import android.app.Application;

import app.launch.host.AdSdkManager;
import app.util2.DebugLog;

/**
 * The popup banner's settings in the native banners' store (ConfigStore): display mode, ad type and the saved
 * position and size (read back as numbers); errors go to the log.
 */
public class BannerConfig {
    public static final String KEY_MODE = "popup_mode";
    public static final String KEY_AD_TYPE = "popup_ad_type";

    public static String getMode() {
        return ConfigStore.getString(KEY_MODE);
    }

    public static String getAdType() {
        return ConfigStore.getString(KEY_AD_TYPE);
    }

    public static String readString(String key) {
        return ConfigStore.getString(key);
    }

    public static int readInt(String key) {
        try {
            return Integer.parseInt(ConfigStore.getString(key).trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    public static void saveValue(String key, String value) {
        ConfigStore.putString(key, value);
    }

    public static String getProcessName() {
        Application app = AdSdkManager.getInstance().getApplication();
        return app == null ? "" : app.getApplicationInfo().processName;
    }

    public static void showError(String event, String message, String code, String detail) {
        DebugLog.logDebugMessage(event, message + " " + code + " " + detail);
    }
}
