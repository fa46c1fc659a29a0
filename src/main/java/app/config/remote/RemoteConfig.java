/*
 * Holds one shared remote configuration for ads, link and page URLs and a refresh interval, filled
 * first from JSON kept in preferences and later from a network response. obtain returns the shared
 * instance and runs the one-time cache load. requestConfig reports any known ad type at once,
 * then, until a network config has loaded, builds a query from host identifiers and settings and
 * passes it to StatsReporter.fetch, whose result is stored and parsed. parseConfig is the one
 * place that turns JSON into fields, so both paths share its defaults and error handling. The
 * share, feedback and privacy helpers build a page URL from a settings-or-default base plus the
 * app label and device id, and open it through ShareNavigator.
 */
package app.config.remote;

import android.app.Activity;
import android.text.TextUtils;

import com.host.HostInfo;

import app.util2.PrefsStore;
import app.util2.DebugLog;
import app.launch.host.StatsReporter;
import app.config.xmlsettings.AdViewFactory;
import app.share.model.ShareNavigator;
import app.singleton.SingletonBase;
import app.strings.StringCipher;
import app.strings.StringDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class RemoteConfig extends SingletonBase {

    /**
     * -1 means no ad type is known yet; requestConfig relies on this to decide whether to call
     * back.
     */
    public int adType = -1;
    public String linkUrl = "";
    public String defaultWebUrl = StringDecoder.decode(new byte[]{}, 216);
    public String defaultShareUrl = StringDecoder.decode(new byte[]{}, 224);
    /**
     * -1 means unresolved; getCacheLevel fills it lazily, and a successful parseConfig resets it
     * to 0.
     */
    public int cacheLevel = -1;
    public String message = "";
    /**
     * Becomes true only when cacheConfig receives a non-empty string.
     */
    public boolean loaded = false;
    /**
     * Guards loadCachedConfig so the preferences are read at most once.
     */
    public boolean requested = false;
    public int interval = 1;

    /**
     * loadCachedConfig runs on every call, but its flags make only the first call read
     * preferences.
     */
    public static RemoteConfig obtain() {
        RemoteConfig instance = (RemoteConfig) getInstance(RemoteConfig.class);
        instance.loadCachedConfig();
        return instance;
    }

    public static int readAdType(RemoteConfig config) {
        return config.adType;
    }

    public static void storeConfig(RemoteConfig config, String value) {
        config.cacheConfig(value);
    }

    /**
     * A non-empty base URL from settings wins; otherwise a fixed default is returned.
     */
    public String getBaseUrl() {
        if (!TextUtils.isEmpty(AdViewFactory.getSettings().getBaseUrl())) {
            return AdViewFactory.getSettings().getBaseUrl();
        }
        return StringDecoder.decode(new byte[]{}, 239);
    }


    public final void loadCachedConfig() {
        // requested is set before parsing, so a cached string that fails to parse is not retried
        // on later calls.
        if (!this.loaded && !requested) {
            requested = true;
            parseConfig(PrefsStore.getString(StringCipher.decode(new byte[]{}, 51), ""));

        }
    }

    /**
     * Resolved once: the settings value is parsed as an integer if present, else 2. After any JSON
     * parse that gets past the reset in parseConfig, the value is already 0 and settings are never
     * consulted.
     */
    public int getCacheLevel() {
        if (this.cacheLevel == -1) {
            this.cacheLevel = !TextUtils.isEmpty(AdViewFactory.getSettings().getValue(StringDecoder.decode(new byte[]{}, 168)))
                    ? Integer.parseInt(AdViewFactory.getSettings().getValue(StringCipher.decode(new byte[]{}, 225))) : 2;
        }

        return this.cacheLevel;
    }

    public final void cacheConfig(String config) {
        // An empty response leaves loaded false, so the next requestConfig fetches again.
        if (TextUtils.isEmpty(config)) {
            return;
        }
        this.loaded = true;
        // The raw string is persisted before parsing, so even JSON that fails to parse is cached
        // and re-read by loadCachedConfig in a later run.
        PrefsStore.getMMKV().putString(StringCipher.decode(new byte[]{}, 235), config);
        parseConfig(config);
    }

    public String getPrimaryUrl() {
        if (!TextUtils.isEmpty(AdViewFactory.getSettings().getPrimaryUrl())) {
            return AdViewFactory.getSettings().getPrimaryUrl();
        }
        return defaultWebUrl;
    }


    /**
     * Each key is applied only when present; absent keys keep their earlier values. On a JSON or
     * number error parsing stops at that key: fields assigned before it keep their new values,
     * later ones keep their old values.
     */
    public final void parseConfig(String str) {
        String logValue = str;
        logValue = StringDecoder.decode(new byte[]{}, 46) + logValue;

        DebugLog.logDebugVerbose(StringDecoder.decode(new byte[]{}, 222), logValue);
        if (!TextUtils.isEmpty(str)) {
            try {
                JSONObject obj = new JSONObject(str);
                if (obj.has(StringCipher.decode(new byte[]{}, 5))) {
                    defaultWebUrl = obj.getString(StringCipher.decode(new byte[]{}, 144));
                }
                if (obj.has(StringCipher.decode(new byte[]{}, 101))) {
                    defaultShareUrl = obj.getString(StringCipher.decode(new byte[]{}, 227));
                }
                if (obj.has(StringCipher.decode(new byte[]{}, 82))) {
                    // The ad type arrives as a string; a non-numeric value raises
                    // NumberFormatException, caught below.
                    adType = Integer.parseInt(obj.getString(StringDecoder.decode(new byte[]{}, 119)));
                }
                if (obj.has(StringDecoder.decode(new byte[]{}, 233))) {
                    linkUrl = obj.getString(StringCipher.decode(new byte[]{}, 111));
                }
                if (obj.has(StringCipher.decode(new byte[]{}, 45))) {
                    interval = obj.getInt(StringDecoder.decode(new byte[]{}, 145));
                }
                if (obj.has(StringDecoder.decode(new byte[]{}, 184))) {
                    obj.getInt(StringDecoder.decode(new byte[]{}, 173));
                }
                // Reset before the optional keys so a new config without them clears values from
                // an older one.
                cacheLevel = 0;
                message = "";
                if (obj.has(StringCipher.decode(new byte[]{}, 12))) {
                    cacheLevel = obj.getInt(StringCipher.decode(new byte[]{}, 117));
                }
                if (obj.has(StringCipher.decode(new byte[]{}, 5))) {
                    message = obj.getString(StringDecoder.decode(new byte[]{}, 123));
                }

            } catch (JSONException | NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }

    public int getInterval() {
        return interval;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getMessage() {
        return this.message;
    }

    public void requestConfig(ConfigCallback cb) {
        // With a known ad type the callback fires at once; the response callback below then sees
        // isFirst false and stays silent, so each call notifies at most once.
        if (this.adType != -1 && cb != null) {
            cb.onResult(adType);
        }
        if (!loaded) {
            String configParams = HostInfo.encryptWithAppKey(StringDecoder.decode(new byte[]{}, 39), StringCipher.decode(new byte[]{}, 158));
            // Takes the text between two markers in the encrypted string, skipping two characters
            // after the first marker and dropping one before the second.
            String hashedUserId = configParams.substring(configParams.indexOf(StringCipher.decode(new byte[]{}, 173)) + 2, configParams.indexOf(StringDecoder.decode(new byte[]{}, 188))
                    - 1);
            // Parameters are appended to the encrypted prefix in a fixed order.
            configParams += StringCipher.decode(new byte[]{}, 150) + HostInfo.getAppKey();
            configParams += StringCipher.decode(new byte[]{}, 0) + HostInfo.getDeviceId();
            configParams += StringCipher.decode(new byte[]{}, 130) + HostInfo.getAppId();
            configParams += StringDecoder.decode(new byte[]{}, 215) + AdViewFactory.getSettings().getSecret();
            configParams += StringCipher.decode(new byte[]{}, 80) + hashedUserId;
            StatsReporter.fetch(configParams, new StatsReporter.ResultCallback() {
                @Override
                public void onResult(String result) {
                    // Only notify the callback if no ad type was known before this response
                    boolean isFirst = readAdType(RemoteConfig.this) == -1;

                    // Storing before the callback means the callback reads the freshly parsed ad
                    // type, which can still be -1 if the response lacked that key.
                    storeConfig(RemoteConfig.this, result);
                    if (cb != null && isFirst) {
                        cb.onResult(readAdType(RemoteConfig.this));
                    }
                }
            });
        }
    }

    public boolean isLoaded() {
        return this.loaded;
    }

    public int getAdType() {
        return this.adType;
    }

    /**
     * A non-empty share URL from settings overrides the parsed or default one.
     */
    public String getShareUrl() {
        if (!TextUtils.isEmpty(AdViewFactory.getSettings().getShareUrl())) {
            return AdViewFactory.getSettings().getShareUrl();
        }
        return defaultShareUrl;
    }

    /**
     * The cacheLevel parameter shadows the field; only the argument goes into the URL, once,
     * followed by the app label and device id.
     */
    public void shareApp(Activity context, int cacheLevel) {
        String url = getShareUrl() + StringDecoder.decode(new byte[]{}, 126);
        url += cacheLevel;
        url += StringDecoder.decode(new byte[]{}, 51);
        url += HostInfo.getAppLabel();
        url += StringCipher.decode(new byte[]{}, 244);
        url += HostInfo.getDeviceId();
        ShareNavigator.sharedInstance().openPage(context, url, StringCipher.decode(new byte[]{}, 114), "");
    }

    public void openFeedback(Activity context, int cacheLevel) {
        // Unlike shareApp, the argument is inserted twice, each time after its own fixed segment.
        String url = getBaseUrl() + StringCipher.decode(new byte[]{}, 1);
        url += cacheLevel;
        url += StringDecoder.decode(new byte[]{}, 193);
        url += HostInfo.getAppLabel();
        url += StringDecoder.decode(new byte[]{}, 200);
        url += cacheLevel;
        url += StringCipher.decode(new byte[]{}, 63);
        url += HostInfo.getDeviceId();
        ShareNavigator.sharedInstance().openPage(context, url, StringDecoder.decode(new byte[]{}, 11), "");
    }

    public void openPrivacy(Activity context, int cacheLevel) {
        String url = getPrimaryUrl() + StringDecoder.decode(new byte[]{}, 229);
        url += cacheLevel;
        url += StringCipher.decode(new byte[]{}, 107);
        url += HostInfo.getAppLabel();
        url += StringCipher.decode(new byte[]{}, 56);
        url += cacheLevel;
        url += StringDecoder.decode(new byte[]{}, 184);
        url += HostInfo.getDeviceId();
        ShareNavigator.sharedInstance().openPage(context, url, StringDecoder.decode(new byte[]{}, 218), "");
    }

    /**
     * Receives the ad type, which is -1 when no config has supplied one.
     */
    public interface ConfigCallback {
        void onResult(int adType);
    }
}
