/*
 * Keeps two in-memory key-value maps, one for cached values and one for remote values, and
 * persists each to PrefsStore as a single JSON string. Loading merges that string back into the
 * map, and saving writes the whole map. Beside that store it reads and writes counters and stored
 * IDs, builds timing parameters for uploads, and gzips or gunzips strings. fetchConfig fills
 * fallbackId and sessionId from an asynchronous HTTP response. reportEvent maps known event IDs to
 * names and forwards the parameters to SessionReporter.
 */
package app.exec;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.umeng.commonsdk.UMConfigure;
import com.host.HostInfo;

import app.http.HttpClientManager;
import app.http.HttpFacade;
import app.http.HttpResponse;
import app.util2.TimeUtils;
import app.util2.PrefsStore;
import app.util2.DebugLog;
import app.launch.host.StatsReporter;
import app.device.info.session.Session;
import app.info.payload.SessionReporter;
import app.strings2.StringHolder;
import app.codec.ByteStringDecoder;
import app.codec.StringDecoder;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.json.JSONObject;

/**
 * 用于 键值缓存读写；收集用户行为数据；获取配表
 */
public class SettingsCache {

    public static SettingsCache g_Instance;

    /**
     * The instance is created on the first call, and every later call returns that same object.
     */
    public static SettingsCache getInstance() {
        if (g_Instance == null) {
            g_Instance = new SettingsCache();
        }
        return g_Instance;
    }

    /**
     * 保存的缓存kv和持久的缓存kv值
     */
    public HashMap<String, Object> cacheValues = new HashMap<String, Object>();
    /**
     * Holds values parsed from JSON, which can be nested JSONObject or JSONArray objects and not
     * only strings or numbers. setRemoteValues replaces the whole map rather than merging into it.
     */
    public HashMap<String, Object> remoteValues = new HashMap<String, Object>();

    /**
     * 获取续存或者创建新的zid
     */
    public String getZid(Context context) {
        String zid = PrefsStore.getString(ByteStringDecoder.decode(new byte[]{}, 14), "");
        try {
            // The Umeng SDK is asked only when nothing is stored. If it also returns empty,
            // nothing is saved, so the next call asks again.
            if (TextUtils.isEmpty(zid)) {
                zid = UMConfigure.getUmengZID(context);
                if (TextUtils.isEmpty(zid)) {
                    return "";
                }

                // Storing the ZID lets later calls skip the SDK lookup.
                PrefsStore.putString(StringDecoder.decode(new byte[]{}, 251), zid);

            }
        } catch (Throwable e) {
            // Any Throwable leads here, and the method returns whatever zid held at that moment:
            // the stored value, the SDK value or "".
            e.printStackTrace();
        }
        return zid;
    }

    public HashMap<String, Object> buildUploadParams(String token, int onLineTime) {
        HashMap<String, Object> params = new HashMap<>();
        Long now = TimeUtils.getInstance().getNow().getTime();
        Long lastPauseTime = SessionReporter.getInstance().lastPauseTime;
        // The gap is in milliseconds. intValue keeps only the low 32 bits, so a gap longer than
        // Integer.MAX_VALUE ms (about 24.8 days) wraps around. Example: now 10000, lastPauseTime
        // 7000 gives 3000.
        Long time = (now - lastPauseTime);
        int paramv = time.intValue();
        // A negative gap, from a pause time later than now or from wraparound, is recorded as 0.
        paramv = paramv < 0 ? 0 : paramv;
        params.put(ByteStringDecoder.decode(new byte[]{}, 67), paramv);

        // A caller passing 0 gets the online time in seconds since StatsReporter's start time.
        // Example: now 125000, start 20000 gives (125000-20000)/1000 = 105.
        if (onLineTime == 0) {
            now = TimeUtils.getInstance().getNow().getTime();
            Long onlineTime = StatsReporter.getStartTime();
            onLineTime = (int) ((now - onlineTime) / 1000);

        }

        // Above 40 seconds, two entries are capped at 40 and a third string entry is added. At 40
        // or below, two other entries carry the real value. Example: 105 takes the first branch,
        // while 12 writes 12 twice.
        if (onLineTime > 40) {
            params.put(StringDecoder.decode(new byte[]{}, 182), 40);
            params.put(ByteStringDecoder.decode(new byte[]{}, 133), 40);
            params.put(StringDecoder.decode(new byte[]{}, 101), ByteStringDecoder.decode(new byte[]{}, 85));
        } else {
            params.put(ByteStringDecoder.decode(new byte[]{}, 46), onLineTime);
            params.put(ByteStringDecoder.decode(new byte[]{}, 253), onLineTime);
        }

        return params;
    }

    /**
     * Encodes with the platform default charset. The buffer size is only an initial capacity hint.
     * Returns null if an IOException occurs.
     */
    public byte[] gzip(String str) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream(str.getBytes().length);
        try {
            GZIPOutputStream gzip = new GZIPOutputStream(baos);
            gzip.write(str.getBytes());
            // Closing the gzip stream before toByteArray writes the trailer. Reading the bytes
            // earlier would give an incomplete gzip stream.
            gzip.close();
            byte[] encode = baos.toByteArray();
            baos.close();
            return encode;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns null on any failure, such as null input, a missing gzip header or corrupt data.
     * unzip is set only after the loop finishes, so partial output is never returned.
     */
    public static byte[] gunzip(byte[] str) {
        byte[] unzip = null;
        ByteArrayOutputStream outputStream = null;
        GZIPInputStream in = null;
        ByteArrayInputStream inputStream = null;
        try {
            inputStream = new ByteArrayInputStream(str);
            in = new GZIPInputStream(inputStream);
            byte[] block = new byte[1024];// 1K 每次解压的大小
            int offset;
            outputStream = new ByteArrayOutputStream();
            // Copies in chunks of up to 1024 bytes until read returns -1 at the end of the stream.
            while ((offset = in.read(block, 0, block.length)) != -1) {
                outputStream.write(block, 0, offset);// 每次复制到输出流
            }
            unzip = outputStream.toByteArray();
            outputStream.flush();
        } catch (Throwable e) {
            e.printStackTrace();
            DebugLog.logDebugMessage(StringDecoder.decode(new byte[]{}, 178), ByteStringDecoder.decode(new byte[]{}, 204) + e);
        } finally {
            // Each close is null-checked because construction may have failed before that stream
            // existed.
            try {
                if (outputStream != null) {
                    outputStream.close();// 关闭
                }
                if (in != null) {
                    in.close();// 关闭
                }
                if (inputStream != null) {
                    inputStream.close();// 关闭
                }
            } catch (Throwable e) {
                e.printStackTrace();
                DebugLog.logDebugMessage(ByteStringDecoder.decode(new byte[]{}, 195), StringDecoder.decode(new byte[]{}, 84) + e);
            }
        }

        return unzip;
    }

    /**
     * When nothing is stored, the value comes from HostInfo.encryptWithAppKey and is not saved.
     * The encryption then runs again on every call until something stores a value.
     */
    public String getDefaultString() {
        String encryptString = PrefsStore.getString(ByteStringDecoder.decode(new byte[]{}, 0), "");

        if (TextUtils.isEmpty(encryptString)) {
            encryptString = HostInfo.encryptWithAppKey(StringDecoder.decode(new byte[]{}, 128), StringDecoder.decode(new byte[]{}, 161));
        }
        return encryptString;
    }

    public void saveCachedValues() {
        if (cacheValues != null) {
            // An empty map is never written. Clearing cacheValues and saving leaves the previously
            // stored string in place.
            if (cacheValues.size() > 0) {
                JSONObject jsonObject = new JSONObject(cacheValues);
                PrefsStore.putString(ByteStringDecoder.decode(new byte[]{}, 95), jsonObject.toString());
            }
        }
    }

    public void saveRemoteValues() {
        if (remoteValues != null) {
            if (remoteValues.size() > 0) {
                JSONObject jsonObject = new JSONObject(remoteValues);
                PrefsStore.putString(StringDecoder.decode(new byte[]{}, 154), jsonObject.toString());
            }
        }
    }

    /**
     * Merges stored entries into cacheValues without clearing it, and stored keys overwrite keys
     * already in memory. If the JSON fails to parse, the map is left unchanged, because parsing
     * finishes before any put.
     */
    public void loadCachedValues() {
        try {
            String content = PrefsStore.getString(StringDecoder.decode(new byte[]{}, 127), "");
            if (!TextUtils.isEmpty(content)) {
                DebugLog.logDebugVerbose(StringDecoder.decode(new byte[]{}, 214), ByteStringDecoder.decode(new byte[]{}, 128) + content);
                JSONObject jsonObject = new JSONObject(content);
                Iterator<String> iter = jsonObject.keys();
                while (iter.hasNext()) {
                    String key = iter.next();
                    Object value = jsonObject.get(key);
                    cacheValues.put(key, value);
                }

            }
        } catch (Throwable e) {
            e.printStackTrace();
            DebugLog.logDebugVerbose(StringDecoder.decode(new byte[]{}, 69), StringDecoder.decode(new byte[]{}, 210) + e);
        }

    }

    /**
     * Works like loadCachedValues, but merges into remoteValues.
     */
    public void loadRemoteValues() {
        try {
            String content = PrefsStore.getString(StringDecoder.decode(new byte[]{}, 148), "");
            if (!TextUtils.isEmpty(content)) {
                DebugLog.logDebugVerbose(StringDecoder.decode(new byte[]{}, 58), StringDecoder.decode(new byte[]{}, 186) + content);
                JSONObject jsonObject = new JSONObject(content);
                Iterator<String> iter = jsonObject.keys();
                while (iter.hasNext()) {
                    String key = iter.next();
                    Object value = jsonObject.get(key);
                    remoteValues.put(key, value);
                }

            }
        } catch (Throwable e) {
            e.printStackTrace();
            DebugLog.logDebugVerbose(StringDecoder.decode(new byte[]{}, 234), ByteStringDecoder.decode(new byte[]{}, 70) + e);
        }
    }

    public void setRemoteValues(Map<String, Object> params) {
        try {
            // A null or empty map is ignored, so the previous remote values stay in memory and in
            // storage. Otherwise the map is replaced and persisted right away.
            if (params != null) {
                if (params.size() > 0) {
                    DebugLog.logDebugVerbose(StringDecoder.decode(new byte[]{}, 203), ByteStringDecoder.decode(new byte[]{}, 18) + params);
                    if (remoteValues != null) {
                        remoteValues.clear();
                        remoteValues.putAll(params);
                        saveRemoteValues();
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            DebugLog.logDebugVerbose(StringDecoder.decode(new byte[]{}, 228), ByteStringDecoder.decode(new byte[]{}, 123) + e);
        }
    }

    public int getCacheTtl() {
        // Returns 30 when no value is stored.
        return PrefsStore.getInt(ByteStringDecoder.decode(new byte[]{}, 10), 30);
    }

    public int getCounter() {
        // Returns 1 when no value is stored.
        return PrefsStore.getInt(StringDecoder.decode(new byte[]{}, 91), 1);
    }

    public void saveCounter(String key, int id) {
        PrefsStore.putInt(key, id);
    }

    /**
     * Read, add and write run under this instance's lock, so concurrent calls through this object
     * do not lose updates. A missing key starts at 0, so a first call with increment 5 returns 5.
     */
    public synchronized int incrementCounter(String key, int increment) {
        int id = PrefsStore.getInt(key, 0);
        id += increment;
        PrefsStore.putInt(key, id);
        return id;

    }

    public String getSessionId() {
        // Reads a stored value and does not read the sessionId field that fetchConfig sets. It
        // falls back to StringHolder.decodedText when the stored value is empty.
        String decodedText = PrefsStore.getString(ByteStringDecoder.decode(new byte[]{}, 150), "");
        if (TextUtils.isEmpty(decodedText)) {
            decodedText = StringHolder.decodedText;
        }
        return decodedText;
    }

    /**
     * Incoming keys overwrite existing ones. Example: with {a:1} in the cache, input {"a":2,"b":3}
     * leaves {a:2,b:3}, which is then saved.
     */
    public void mergeCachedJson(String cachedJson) {
        DebugLog.logDebugVerbose(ByteStringDecoder.decode(new byte[]{}, 130), ByteStringDecoder.decode(new byte[]{}, 161) + cachedJson);
        try {
            if (!TextUtils.isEmpty(cachedJson)) {

                JSONObject jsonObject = new JSONObject(cachedJson);

                Iterator<String> iter = jsonObject.keys();
                while (iter.hasNext()) {
                    String key = iter.next();
                    Object value = jsonObject.get(key);
                    cacheValues.put(key, value);
                    DebugLog.logDebugVerbose(ByteStringDecoder.decode(new byte[]{}, 109), StringDecoder.decode(new byte[]{}, 33) + key + ByteStringDecoder.decode(new byte[]{}, 174) + value);
                }
            }
            // Runs even when the input is empty, so a non-empty cache is written back anyway.
            saveCachedValues();
        } catch (Throwable e) {
            e.printStackTrace();
            DebugLog.logDebugVerbose(ByteStringDecoder.decode(new byte[]{}, 16), ByteStringDecoder.decode(new byte[]{}, 119) + e);
        }
    }

    public void fetchConfig() {
        StringDecoder.decode(new byte[]{}, 158);
        // The request is asynchronous, so fallbackId and sessionId stay "" until the callback
        // runs. They may be read before it has.
        HttpClientManager.getInstance().requestAsync(StringDecoder.decode(new byte[]{}, 196), null, new HttpFacade.HttpCallback() {
            @Override
            public void onResponse(HttpResponse response) {
                if (!TextUtils.isEmpty(response.getBody())) {
                    try {
                        JSONObject jsonObject = new JSONObject(response.getBody());
                        // getJSONObject throws when the nested object is missing. In that case
                        // neither field is updated, because sessionId is set only after this line.
                        JSONObject data = jsonObject.getJSONObject(StringDecoder.decode(new byte[]{}, 90));
                        fallbackId = data.optString(StringDecoder.decode(new byte[]{}, 40));

                        // sessionId comes from the top-level object, not the nested one. optString
                        // gives "" when the key is absent.
                        sessionId = jsonObject.optString(StringDecoder.decode(new byte[]{}, 10));

                    } catch (Exception ex) {
                        ex.printStackTrace();
                        DebugLog.logDebugMessage(ByteStringDecoder.decode(new byte[]{}, 208), StringDecoder.decode(new byte[]{}, 95) + ex.getMessage());
                    }

                } else {
                    DebugLog.logDebugVerbose(StringDecoder.decode(new byte[]{}, 145), ByteStringDecoder.decode(new byte[]{}, 137));
                }
            }
        }, StringDecoder.decode(new byte[]{}, 116));

    }

    public void recordLastActive() {
        // Uses System.currentTimeMillis, while buildUploadParams takes its time from TimeUtils.
        Session.getInstance().lastUpdated = System.currentTimeMillis();
    }

    public int getTimeoutSeconds() {
        // Returns 60 when no value is stored.
        return PrefsStore.getInt(ByteStringDecoder.decode(new byte[]{}, 234), 60);
    }

    public boolean isEnabled() {
        // Returns false when no value is stored.
        return PrefsStore.getBoolean(ByteStringDecoder.decode(new byte[]{}, 228), false);
    }

    public String getStoredKey() {
        return PrefsStore.getString(StringDecoder.decode(new byte[]{}, 27), "");
    }

    /**
     * Both fields are written only by the fetchConfig callback.
     */
    public String fallbackId = "";
    public String sessionId = "";

    /**
     * A null eventId or pm throws a NullPointerException here, because neither call sits inside a
     * try block. Six eventId comparisons choose a name. An unmatched ID leaves name empty, and the
     * event is then reported under its raw ID.
     */
    public void reportEvent(String eventId, HashMap<String, String> pm) {

        HashMap<String, Object> eventParams = new HashMap<String, Object>();
        String name = "";

        if (eventId.equals(ByteStringDecoder.decode(new byte[]{}, 108))) {
            name = ByteStringDecoder.decode(new byte[]{}, 30);
        } else if (eventId.equals(ByteStringDecoder.decode(new byte[]{}, 191))) {
            name = ByteStringDecoder.decode(new byte[]{}, 58);
        } else if (eventId.equals(StringDecoder.decode(new byte[]{}, 19))) {
            name = ByteStringDecoder.decode(new byte[]{}, 199);
        } else if (eventId.equals(StringDecoder.decode(new byte[]{}, 163))) {
            name = ByteStringDecoder.decode(new byte[]{}, 116);
        } else if (eventId.equals(ByteStringDecoder.decode(new byte[]{}, 223))) {
            name = ByteStringDecoder.decode(new byte[]{}, 20);
        } else if (eventId.equals(StringDecoder.decode(new byte[]{}, 246))) {
            name = ByteStringDecoder.decode(new byte[]{}, 55);
        }

        Iterator<String> ite = pm.keySet().iterator();
        while (ite.hasNext()) {
            String key = ite.next();

            // One key in pm is always left out of the reported parameters.
            if (ByteStringDecoder.decode(new byte[]{}, 169).equals(key)) {
                continue;
            }

            String value = pm.get(key);

            //数字put 整数类型
            if (key.contains(StringDecoder.decode(new byte[]{}, 198)) && !TextUtils.isEmpty(value)) {
                try {
                    eventParams.put(key, Integer.valueOf(value));
                } catch (Exception e) {
                    eventParams.put(key, value);
                }
            } else {
                eventParams.put(key, value);
            }
        }

        if (name.length() > 0) {
            // These three IDs get an extra report before the main one. The extra report happens
            // only when a name was matched above.
            if (eventId.equals(ByteStringDecoder.decode(new byte[]{}, 35)) || eventId.equals(ByteStringDecoder.decode(new byte[]{}, 205)) || eventId.equals(StringDecoder.decode(new byte[]{}, 34))) {
                SessionReporter.getInstance().report(ByteStringDecoder.decode(new byte[]{}, 134) + pm.get(StringDecoder.decode(new byte[]{}, 105)) + StringDecoder.decode(new byte[]{}, 221) + name, eventParams);
            }

            String k3 = pm.get(StringDecoder.decode(new byte[]{}, 204));
            String k1 = "";
            // Names containing the marker use a fixed segment. Other names use pm's value for a
            // separate key, which is null, and so appears as "null" in the ID, if that key is
            // absent.
            if (name.contains(ByteStringDecoder.decode(new byte[]{}, 43))) {
                k1 = ByteStringDecoder.decode(new byte[]{}, 224);
            } else {
                k1 = k3;
            }
            // Builds a composite ID from fixed segments, a pm value, k1 and the name. A missing pm
            // key is concatenated as "null".
            String airPlanId = StringDecoder.decode(new byte[]{}, 73) + pm.get(ByteStringDecoder.decode(new byte[]{}, 107)) + ByteStringDecoder.decode(new byte[]{}, 32) + k1 + ByteStringDecoder.decode(new byte[]{}, 186) + name;

            SessionReporter.getInstance().report(airPlanId, eventParams);

            // Returning here keeps a matched event from also being reported under its raw eventId.
            return;
        }

        SessionReporter.getInstance().report(eventId, eventParams);

    }

    public boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getApplicationContext().getSystemService(ByteStringDecoder.decode(new byte[]{}, 254));
            // A missing ConnectivityManager counts as offline. A null active network counts as
            // offline too.
            if (connectivityManager == null) {
                return false;
            } else {
                NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                return networkInfo != null && networkInfo.isAvailable();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            DebugLog.logDebugMessage(ByteStringDecoder.decode(new byte[]{}, 115), StringDecoder.decode(new byte[]{}, 73) + e);
            // On any exception the method assumes the network is available, so callers go on to
            // try the request.
            return true;
        }
    }

}
