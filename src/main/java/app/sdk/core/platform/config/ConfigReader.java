package app.sdk.core.platform.config;

import android.text.TextUtils;

import com.pelnevan.ntdkni;

/**
 * The app's config values by key, read from the config the native library holds (empty when it is not loaded).
 */
public class ConfigReader {
    private static final ConfigReader INSTANCE = new ConfigReader();

    public static ConfigReader getInstance() {
        return INSTANCE;
    }

    public String getValue(String key) {
        return ntdkni.getJsonValue(key);
    }

    public String getValueOrDefault(String key, String defaultValue) {
        String value = getValue(key);
        return TextUtils.isEmpty(value) ? defaultValue : value;
    }
}
