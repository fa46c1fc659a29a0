/*
 * Supplies two host strings from a JSON config held by a lazily created singleton. getHosts, which
 * is synchronized, resolves the config from memory, then from an encrypted copy in preferences,
 * then by a network request, and writes both values into one shared two-element array that it
 * returns. fetchConfig does a key exchange: it generates a fresh symmetric key, encrypts it with
 * RsaCipher, posts it, decrypts one field of the reply with that key, then keeps the result in
 * memory and stores it KeyStoreCipher-encrypted along with a save time. clear drops both the
 * memory and the stored copies.
 */
package com.xiaomi.onetrack.crypto;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.onetrack.core.AppContext;
import com.xiaomi.onetrack.http.HttpClient;
import com.xiaomi.onetrack.util.ConfigStore;
import com.xiaomi.onetrack.util.DeviceInfoHelper;
import com.xiaomi.onetrack.util.Logger;
import com.xiaomi.onetrack.util.PrefsHelper;

import strings.runtime.core.decoding.impl.ByteStringDecoder;
import strings.runtime.core.decoding.impl.StringDecoder;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class HostConfig {
    public static final JSONObject EMPTY_JSON = new JSONObject();
    /**
     * Memory copy of the config; null means it has not been loaded yet or was cleared.
     */
    private JSONObject cachedConfig = null;
    private Context context;
    /**
     * The same array is returned by every getHosts call and overwritten each time, so a caller
     * holding an earlier result sees the new values.
     */
    private String[] hosts = null;

    private static final String PREF_KEY_ONE = ByteStringDecoder.decode(new byte[]{}, 4);
    private static final String PREF_KEY_TWO = StringDecoder.decode(new byte[]{}, 26);
    private static final String PREF_KEY_THREE = ByteStringDecoder.decode(new byte[]{}, 92);
    private static final String PREF_KEY_FOUR = StringDecoder.decode(new byte[]{}, 167);

    public static HostConfig getInstance() {
        return InstanceHolder.get();
    }

    private void logHosts() {
        if (Logger.debugEnabled) {
            // hosts always has length 2 from the constructor, so both indexes are valid.
            if (TextUtils.isEmpty(hosts[0]) || TextUtils.isEmpty(hosts[1])) {
                Logger.debug(StringDecoder.decode(new byte[]{}, 127), StringDecoder.decode(new byte[]{}, 95));
            } else {
                Logger.debug(ByteStringDecoder.decode(new byte[]{}, 97), StringDecoder.decode(new byte[]{}, 233));
            }
        }
    }

    // Memory first, then the stored copy, then the server.
    private JSONObject resolveConfig() {
        JSONObject result = cachedConfig;
        if (result == null) {
            result = readCachedConfig();
            if (result != null) {
                // A copy loaded from preferences is kept in memory so later calls skip the
                // decryption.
                cachedConfig = result;
            }
        }
        if (result == null) {
            // fetchConfig sets cachedConfig itself on success; on failure it returns null or
            // EMPTY_JSON, and getHosts then writes empty strings.
            result = fetchConfig();
        }
        return result;
    }

    private HostConfig() {
        hosts = new String[2];
        context = AppContext.get();
    }

    private JSONObject readCachedConfig() {
        try {
            String cached = PrefsHelper.getCachedConfig();
            // An empty stored value means nothing was saved, so the caller moves on to the
            // network.
            if (TextUtils.isEmpty(cached)) {
                return null;
            }
            // A decryption or JSON parse failure lands in the catch and yields null, which also
            // sends resolveConfig to the network.
            cached = KeyStoreCipher.decrypt(context, cached);
            return new JSONObject(cached);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public synchronized String[] getHosts() {
        JSONObject map = resolveConfig();

        // optString returns "" for a missing key, so both slots are non-null whenever a config
        // exists.
        hosts[0] = map != null ? map.optString(StringDecoder.decode(new byte[]{}, 102)) : "";

        hosts[1] = map != null ? map.optString(StringDecoder.decode(new byte[]{}, 242)) : "";
        logHosts();
        return hosts;
    }

    public synchronized void clear() {
        cachedConfig = null;
        PrefsHelper.removeCachedConfig();
    }

    // Sends a fresh key encrypted with the built-in public key, decrypts the returned value with it and stores the result encrypted.
    public JSONObject fetchConfig() {
        try {
            // On a restricted device no request is sent and cachedConfig is left untouched.
            if (DeviceInfoHelper.isRestricted(ByteStringDecoder.decode(new byte[]{}, 221))) {
                return EMPTY_JSON;
            }
            // A new symmetric key is made per call; only its RSA-encrypted, encoded form is sent.
            byte[] aesKey = AesCipher.generateKey();
            byte[] encryptedKey = RsaCipher.encryptWithBuiltinKey(aesKey);
            String encryptedKeyBase64 = EncodingUtils.encode(encryptedKey);

            Map<String, String> form = new HashMap<>();
            String key = ByteStringDecoder.decode(new byte[]{}, 193);
            form.put(key, encryptedKeyBase64);

            String endpointUrl = ConfigStore.getInstance().getConfigUrl();
            String body = HttpClient.postForm(endpointUrl, form, true);

            if (!TextUtils.isEmpty(body)) {
                JSONObject response = new JSONObject(body);
                int resultCode = response.optInt(ByteStringDecoder.decode(new byte[]{}, 238));
                JSONObject dataObj = response.optJSONObject(ByteStringDecoder.decode(new byte[]{}, 143));

                // Only a zero result code with a data object holding both non-empty fields updates
                // the cache; any other reply leaves cachedConfig as it was.
                if (resultCode == 0) {
                    if (dataObj != null) {
                        String aesValue1 = dataObj.optString(ByteStringDecoder.decode(new byte[]{}, 39));
                        String rawValue2 = dataObj.optString(ByteStringDecoder.decode(new byte[]{}, 220));
                        if (!TextUtils.isEmpty(aesValue1) && !TextUtils.isEmpty(rawValue2)) {
                            byte[] aesBytes = EncodingUtils.decode(aesValue1);
                            byte[] decrypted = AesCipher.decrypt(aesBytes, aesKey);
                            // The decrypted bytes are turned back into text with EncodingUtils
                            // before storing.
                            String decryptedStr = EncodingUtils.encode(decrypted);

                            JSONObject local = new JSONObject();
                            // The decrypted value is stored under the same name that rawValue2 was
                            // read from, and rawValue2 goes under a second name.
                            local.put(ByteStringDecoder.decode(new byte[]{}, 220), decryptedStr);
                            local.put(StringDecoder.decode(new byte[]{}, 207), rawValue2);
                            cachedConfig = local;
                            // The stored copy is encrypted with KeyStoreCipher, matching the
                            // decrypt step in readCachedConfig.
                            PrefsHelper.putCachedConfig(KeyStoreCipher.encrypt(context, local.toString()));
                            long saveTime = System.currentTimeMillis();
                            PrefsHelper.putConfigTime(saveTime);
                        }
                    }
                }
            }
        } catch (Exception e) {
            String tag = ByteStringDecoder.decode(new byte[]{}, 79);
            String prefix = StringDecoder.decode(new byte[]{}, 141);
            Logger.error(tag, prefix + e.toString());
        }
        // Returns whatever cachedConfig holds, which may be an earlier value, or null after an
        // exception or a rejected reply.
        return cachedConfig;
    }

    /**
     * INSTANCE is built during class initialization on the first get call, which the JVM performs
     * once even under concurrent access.
     */
    public static final class InstanceHolder {
        private InstanceHolder() {}

        public static HostConfig get() {
            return INSTANCE;
        }

        private static final HostConfig INSTANCE = new HostConfig();
    }
}
