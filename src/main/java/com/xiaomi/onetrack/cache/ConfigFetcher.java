/*
 * Fetches per-event configuration from a remote endpoint and writes the replies into ConfigCache.
 * refreshConfig first checks whether the stored entry is stale. sendRequest then posts a form of
 * device and app fields plus a JSON array of the requested events, and passes the reply to
 * parseResponse. On a success code, every requested event gets a thirty-minute retry deadline.
 * Returned items are then sorted by weight and action into different saves, and requested events
 * missing from the reply are stored as placeholder records. A static AtomicBoolean lets only one
 * request run at a time, and saved records get an expiry one to two days ahead.
 */
package com.xiaomi.onetrack.cache;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.xiaomi.onetrack.core.AppContext;
import com.xiaomi.onetrack.http.HttpClient;
import com.xiaomi.onetrack.http.NetworkUtils;
import com.xiaomi.onetrack.util.DeviceInfoHelper;
import com.xiaomi.onetrack.util.DeviceUtil;
import com.xiaomi.onetrack.util.Logger;
import com.xiaomi.onetrack.util.ConfigStore;
import com.xiaomi.onetrack.util.TaskExecutor;
import com.xiaomi.onetrack.util.oaid.OaidManager;

import strings.protect.runtime.codec.decoder.ByteStringDecoder;
import strings.protect.runtime.codec.decoder.StringDecoder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfigFetcher {
    /**
     * Set by compareAndSet in sendRequest and cleared in its finally block. A call that finds it
     * already set is dropped, not queued.
     */
    private static AtomicBoolean uploading = new AtomicBoolean(false);
    /**
     * Per-event time before which canRetry reports false. It is written only by markRetryTime
     * after a success reply.
     */
    private static ConcurrentHashMap<String, Long> retryDeadlines = new ConcurrentHashMap<>();
    /**
     * Stored timestamps lying further ahead than this are treated as invalid by isConfigStale.
     * Records saved here sit one to two days ahead, so they fit under it.
     */
    private static final long TWO_DAYS_MS = 172800000L;
    /**
     * Spacing enforced between successful fetches of the same event. It also serves as the upper
     * bound for a believable deadline.
     */
    private static final long THIRTY_MINUTES_MS = 1800000L;
    /**
     * Bound to the main thread's looper, so handleMessage runs there and only hands work on to
     * TaskExecutor.
     */
    private static ConfigHandler handler = new ConfigHandler(Looper.getMainLooper());
    private static ConcurrentHashMap<String, Boolean> cacheFlags = new ConcurrentHashMap<>();
    private static final String KEY_ENTRY = ByteStringDecoder.decode(new byte[]{}, 211);
    public static final String KEY_VERSION = StringDecoder.decode(new byte[]{}, 48);
    public static final String KEY_TIMESTAMP = ByteStringDecoder.decode(new byte[]{}, 55);
    public static final String KEY_CONFIG_URL = ByteStringDecoder.decode(new byte[]{}, 110);
    public static final String KEY_DEVICE_ID = StringDecoder.decode(new byte[]{}, 122);
    public static final String KEY_APP_KEY = StringDecoder.decode(new byte[]{}, 213);
    public static final String KEY_PACKAGE = StringDecoder.decode(new byte[]{}, 118);
    public static final String KEY_REGION = StringDecoder.decode(new byte[]{}, 219);
    private static final String TAG_LOG = StringDecoder.decode(new byte[]{}, 186);
    private static final String KEY_ITEMS = ByteStringDecoder.decode(new byte[]{}, 6);
    private static final String KEY_DATA = ByteStringDecoder.decode(new byte[]{}, 252);
    public static final String KEY_TOKEN = StringDecoder.decode(new byte[]{}, 103);
    private static final String KEY_SDK_VERSION = ByteStringDecoder.decode(new byte[]{}, 254);

    /**
     * Fallback used by parseWeight. storeItems writes the same value 100 as a literal.
     */
    private static final int DEFAULT_WEIGHT = 100;

    private static final String KEY_MODEL = StringDecoder.decode(new byte[]{}, 137);
    private static final String KEY_ACTION = ByteStringDecoder.decode(new byte[]{}, 249);
    private static final String KEY_STATUS = ByteStringDecoder.decode(new byte[]{}, 88);

    /**
     * Action codes read from each item in handleItem. Codes 0 and 1 both save the full item, and 2
     * goes through saveSingleConfig. STATUS_SUCCESS doubles as the reply code and as the handler
     * message code.
     */
    private static final int ACTION_NOOP = 0;
    private static final int ACTION_UPDATE = 1;
    private static final int ACTION_DELETE = 2;
    private static final int STATUS_SUCCESS = 0;

    /**
     * Returns the live shared map, not a copy, so callers act on the same state.
     */
    public static ConcurrentHashMap getCacheFlags() {
        return cacheFlags;
    }

    public static ConfigHandler getHandler() {
        return handler;
    }

    /**
     * True when no deadline is recorded, the deadline has passed, or it lies more than thirty
     * minutes ahead. Example: a deadline at now+10 min gives false, while now+40 min gives true.
     */
    public static boolean canRetry(String eventName) {
        return isRetryWindowExpired(eventName);
    }

    /**
     * Returns false while offline, so no request is attempted. Returns true when nothing is stored
     * for the event. Otherwise it is true when the stored timestamp is in the past or more than
     * two days ahead. Example: a record saved with now+1.5 days stays fresh until those 1.5 days
     * pass.
     */
    private static boolean isConfigStale(String eventName) {
        boolean isConfigExpired = false;

        if (!NetworkUtils.isNetworkAvailable()) {
            Logger.info(ByteStringDecoder.decode(new byte[]{}, 165), StringDecoder.decode(new byte[]{}, 35));
            return false;
        }

        StoredRecord entryBean = ConfigCache.getInstance().loadEntry(eventName);
        if (entryBean == null) {
            return true;
        }
        long timestamp = entryBean.timestamp;

        // The second test catches timestamps left far ahead, such as after the device clock is
        // moved backwards.
        if (timestamp < System.currentTimeMillis() || (timestamp - System.currentTimeMillis()) > TWO_DAYS_MS) {
            isConfigExpired = true;
        }

        return isConfigExpired;
    }

    private static boolean isRetryWindowExpired(String eventName) {
        boolean overWindow = false;

        // A deadline more than thirty minutes ahead cannot have come from markRetryTime at the
        // current clock, so it is ignored.
        Long retryTime = retryDeadlines.get(eventName);
        if (retryTime == null) {
            overWindow = true;
        } else if (retryTime - System.currentTimeMillis() < 0 || (retryTime - System.currentTimeMillis()) > THIRTY_MINUTES_MS) {
            overWindow = true;
        }

        return overWindow;
    }

    /**
     * Skips the staleness check and sends every listed event. The blocked check and in-flight
     * guard in sendRequest still apply.
     */
    public static void requestConfig(List<String> eventList) {
        sendRequest(eventList);
    }

    /**
     * Handles a single event only. It does not consult the retry window itself, so callers wanting
     * throttling must call canRetry first.
     */
    public static void refreshConfig(String eventName) {
        if (isConfigStale(eventName)) {
            List<String> eventList = new ArrayList<>();
            eventList.add(eventName);
            sendRequest(eventList);
        } else {
            Logger.info(ByteStringDecoder.decode(new byte[]{}, 143), StringDecoder.decode(new byte[]{}, 243));
        }
    }

    /**
     * Builds one object per event, holding its name and the text ConfigCache holds for it. If an
     * exception occurs, the objects appended so far are still returned.
     */
    private static String buildRequestJson(List<String> eventList) {
        JSONArray jsonArray = new JSONArray();
        try {
            for (int i = 0; i < eventList.size(); i++) {
                JSONObject json = new JSONObject();
                String eventName = eventList.get(i);
                json.put(StringDecoder.decode(new byte[]{}, 163), eventName);
                json.put(StringDecoder.decode(new byte[]{}, 174), ConfigCache.getInstance().getText(eventName));
                jsonArray.put(json);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return jsonArray.toString();
    }

    /**
     * Returns at once; the load runs later on TaskExecutor.
     */
    public static void submitTask(String data) {
        TaskExecutor.execute(new ConfigLoadTask(data));
    }

    /**
     * A null or empty reply, or any non-zero code, changes nothing, so no deadline is set and the
     * next refresh can fire straight away. Parse errors are logged and swallowed.
     */
    public static void parseResponse(String response, List<String> eventList) {
        if (TextUtils.isEmpty(response)) {
            return;
        }
        try {
            JSONObject json = new JSONObject(response);
            int code = json.optInt(StringDecoder.decode(new byte[]{}, 126));

            if (code == STATUS_SUCCESS) {
                // Deadlines are set before the items are read. A reply whose data section is
                // missing still throttles the events, because the resulting exception is caught
                // below.
                markRetryTime(eventList);
                JSONArray configArray = json.optJSONObject(ByteStringDecoder.decode(new byte[]{}, 95)).optJSONArray(StringDecoder.decode(new byte[]{}, 186));
                handleConfigItems(configArray, eventList);
            }
        } catch (Exception e) {
            Logger.info(StringDecoder.decode(new byte[]{}, 228), StringDecoder.decode(new byte[]{}, 99) + e.toString());
        }
    }

    /**
     * A null or empty list is a no-op. Each event's deadline is overwritten with now plus thirty
     * minutes.
     */
    private static void markRetryTime(List<String> eventList) {
        if (eventList != null && eventList.size() != 0) {
            for (int i = 0; i < eventList.size(); i++) {
                retryDeadlines.put(eventList.get(i), System.currentTimeMillis() + THIRTY_MINUTES_MS);
            }
        }
    }

    /**
     * Runs on the caller's thread and waits for the HTTP reply, so it should not be called from
     * the main thread.
     */
    private static void sendRequest(List<String> eventList) {
        Logger.info(ByteStringDecoder.decode(new byte[]{}, 189), ByteStringDecoder.decode(new byte[]{}, 151) + eventList.toString());

        // Returns before touching the flag, so a blocked call never holds up later requests.
        if (DeviceInfoHelper.isBlocked(ByteStringDecoder.decode(new byte[]{}, 158))) {
            return;
        }

        // Only the caller that flips false to true proceeds; concurrent callers return without
        // sending anything.
        if (uploading.compareAndSet(false, true)) {
            Map<String, String> params = new HashMap<>();

            try {
                Context context = AppContext.getContext();

                String oaid = OaidManager.getInstance().getOaid(context);
                params.put(StringDecoder.decode(new byte[]{}, 8), oaid);

                params.put(ByteStringDecoder.decode(new byte[]{}, 57), DeviceInfoHelper.getAppVersion());

                params.put(ByteStringDecoder.decode(new byte[]{}, 182), DeviceInfoHelper.getSdkVersion());

                params.put(ByteStringDecoder.decode(new byte[]{}, 224), DeviceInfoHelper.isMiui() ? ByteStringDecoder.decode(new byte[]{}, 73) : StringDecoder.decode(new byte[]{}, 175));

                params.put(ByteStringDecoder.decode(new byte[]{}, 6), ByteStringDecoder.decode(new byte[]{}, 89));

                params.put(StringDecoder.decode(new byte[]{}, 15), AppContext.getChannel());

                params.put(StringDecoder.decode(new byte[]{}, 254), DeviceInfoHelper.getRegion());

                params.put(StringDecoder.decode(new byte[]{}, 204), DeviceUtil.getDeviceInfo());

                params.put(StringDecoder.decode(new byte[]{}, 154), DeviceInfoHelper.getRomVersion());

                // The per-event JSON from buildRequestJson travels as one form field next to the
                // device fields.
                params.put(StringDecoder.decode(new byte[]{}, 43), buildRequestJson(eventList));
                params.put(StringDecoder.decode(new byte[]{}, 12), AppContext.getAppId());
                params.put(StringDecoder.decode(new byte[]{}, 200), ByteStringDecoder.decode(new byte[]{}, 64));
                params.put(StringDecoder.decode(new byte[]{}, 91), ByteStringDecoder.decode(new byte[]{}, 177));

                String url = ConfigStore.getInstance().getConfigUrl();
                Logger.info(ByteStringDecoder.decode(new byte[]{}, 209), StringDecoder.decode(new byte[]{}, 128) + url);
                String result = HttpClient.postForm(url, params, true);
                Logger.info(ByteStringDecoder.decode(new byte[]{-74, -58, -74, -11, -102, -12, -110, -5, -100, -55, -71, -35, -68, -56, -83, -33}, 247), StringDecoder.decode(new byte[]{}, 177) + result);
                // Reply handling runs while the flag is still held, so cache writes are issued
                // before another request can start.
                parseResponse(result, eventList);

            } catch (Exception e) {
                Logger.error(ByteStringDecoder.decode(new byte[]{}, 183), ByteStringDecoder.decode(new byte[]{}, 8) + e.getMessage());
            } finally {
                // Releases the guard even when the request or parsing throws; otherwise every
                // later fetch would be skipped.
                uploading.set(false);
            }
        }

    }

    /**
     * The expiry is now plus one day (86,400,000 ms) plus a random amount below one more day.
     * Example: now+1.4 days falls inside TWO_DAYS_MS, and the random spread keeps events from
     * expiring together. All items in one reply share this value. A null or empty array stores
     * placeholders for every requested event.
     */
    private static void handleConfigItems(JSONArray itemsArray, List<String> eventList) throws JSONException {
        Logger.info(StringDecoder.decode(new byte[]{}, 72), ByteStringDecoder.decode(new byte[]{}, 6));
        long timestamp = System.currentTimeMillis() + 86400000 + new Random().nextInt(86400000);

        if (itemsArray != null && itemsArray.length() > 0) {
            List<String> pruneKeys = new ArrayList<>();

            for (int i = 0; i < itemsArray.length(); i++) {
                JSONObject item = itemsArray.optJSONObject(i);
                // A non-object entry maps to an empty key and is skipped. It is then left out of
                // pruneKeys, so its event is treated as missing from the reply.
                String key = item == null ? "" : item.optString(StringDecoder.decode(new byte[]{}, 235));
                Logger.info(ByteStringDecoder.decode(new byte[]{}, 183), StringDecoder.decode(new byte[]{}, 184) + key);
                if (!TextUtils.isEmpty(key)) {
                    pruneKeys.add(key);
                    handleItem(key, item, timestamp);
                }
            }

            // Runs after all items are handled, so the requested events not named in the reply
            // receive placeholders.
            pruneAndReload(eventList, timestamp, pruneKeys);
        } else {
            storeItems(eventList, timestamp);
        }

    }

    /**
     * Compares the item's weight with the locally stored integer for the key. When local is
     * positive and the server value is not higher, only the timestamp is refreshed. Example: local
     * 3 and server 3 give a basic save; local 3 and server 5, or local 0, take the action path.
     */
    private static void handleItem(String key, JSONObject item, long timestamp) throws JSONException {
        int weight = item == null ? 0 : item.optInt(ByteStringDecoder.decode(new byte[]{}, 25));
        int localWeight = ConfigCache.getInstance().getIntSetting(key);
        Logger.info(StringDecoder.decode(new byte[]{}, 75), StringDecoder.decode(new byte[]{}, 157) + localWeight + StringDecoder.decode(new byte[]{}, 225) + weight);

        if (localWeight > 0 && weight <= localWeight) {
            saveBasicItem(item, timestamp);
        } else {
            // A missing action field yields 0 and is handled like ACTION_NOOP.
            int action = item == null ? -1 : item.optInt(ByteStringDecoder.decode(new byte[]{}, 195));
            Logger.info(StringDecoder.decode(new byte[]{}, 94), ByteStringDecoder.decode(new byte[]{}, 165) + action);

            switch (action) {
                case ACTION_NOOP:
                case ACTION_UPDATE:
                    saveItem(item, timestamp, weight);
                    break;
                case ACTION_DELETE:
                    saveSingleConfig(item, timestamp);
                    break;
                default:
                    Logger.info(StringDecoder.decode(new byte[]{}, 150), StringDecoder.decode(new byte[]{}, 41));
                    break;
            }
        }

    }

    /**
     * Saves the item only when a required field is present. The stored sub-array is merged with
     * the new one before saving. If mergeItemData fails, the record is saved with null params.
     */
    private static void saveSingleConfig(JSONObject item, long timestamp) {
        List<StoredRecord> beans = new ArrayList<>();

        if (item != null && item.has((StringDecoder.decode(new byte[]{}, 134)))) {
            StoredRecord configEntry = new StoredRecord();
            configEntry.content = item.optString((ByteStringDecoder.decode(new byte[]{}, 171)));
            String preStatKey = item.optString((ByteStringDecoder.decode(new byte[]{}, 73)));
            configEntry.key = preStatKey;
            configEntry.count = parseWeight(item);
            configEntry.timestamp = timestamp;
            configEntry.params = mergeItemData(preStatKey, item);
            beans.add(configEntry);
        } else {
            Logger.info(StringDecoder.decode(new byte[]{}, 66), ByteStringDecoder.decode(new byte[]{}, 180));
        }

        if (!beans.isEmpty()) {
            ConfigCache.getInstance().saveEntriesAsync(beans);
        } else {
            Logger.info(StringDecoder.decode(new byte[]{}, 99), StringDecoder.decode(new byte[]{}, 79));
        }
    }

    /**
     * The record carries only the key and the new timestamp, which pushes the freshness window out
     * without using the item's content.
     */
    private static void saveBasicItem(JSONObject item, long timestamp) {
        List<StoredRecord> beans = new ArrayList<>();
        if (item != null) {
            StoredRecord entryBean = new StoredRecord();
            entryBean.key = item.optString((StringDecoder.decode(new byte[]{}, 94)));
            entryBean.timestamp = timestamp;
            beans.add(entryBean);
        }

        if (!beans.isEmpty()) {
            ConfigCache.getInstance().saveEntriesAsync(beans);
        } else {
            Logger.info(StringDecoder.decode(new byte[]{}, 136), StringDecoder.decode(new byte[]{}, 9));
        }

    }

    /**
     * The item is stored as the record's params. When it lacks a certain field, the stored entry's
     * array is copied into the item first, so the next save does not lose it.
     */
    private static void saveItem(JSONObject item, long timestamp, int weight) throws JSONException {
        List<StoredRecord> beans = new ArrayList<>();

        if (item != null) {
            StoredRecord configEntry = new StoredRecord();
            configEntry.content = item.optString((StringDecoder.decode(new byte[]{}, 144)));
            configEntry.key = item.optString(ByteStringDecoder.decode(new byte[]{}, 176));
            configEntry.count = parseWeight(item);
            configEntry.timestamp = timestamp;

            if (!item.has(ByteStringDecoder.decode(new byte[]{}, 185))) {
                StoredRecord localItem = ConfigCache.getInstance().loadEntry(configEntry.key);
                if (localItem != null && localItem.params != null && localItem.params.optJSONArray((StringDecoder.decode(new byte[]{}, 239))) != null) {
                    JSONArray array = localItem.params.optJSONArray(StringDecoder.decode(new byte[]{}, 15));
                    // Mutates the JSON object taken from the reply, which becomes the saved params
                    // below.
                    item.put(ByteStringDecoder.decode(new byte[]{}, 243), array);
                }
            }

            configEntry.params = item;
            beans.add(configEntry);
        }

        if (!beans.isEmpty()) {
            ConfigCache.getInstance().saveEntriesAsync(beans);
        } else {
            Logger.info(ByteStringDecoder.decode(new byte[]{}, 28), ByteStringDecoder.decode(new byte[]{}, 154));
        }
    }

    // Falls back to 100 when the value is missing or outside 0..100.
    private static int parseWeight(JSONObject item) {
        int weight = DEFAULT_WEIGHT;
        try {
            // Example: 40 is kept, while 150 or -5 give 100. A value that cannot be read as a
            // number also gives the default.
            int value = item.optInt(ByteStringDecoder.decode(new byte[]{}, 90), DEFAULT_WEIGHT);
            if (value >= 0 && value <= 100) {
                weight = value;
            }
        } catch (Exception e) {
            Logger.info(StringDecoder.decode(new byte[]{}, 139), ByteStringDecoder.decode(new byte[]{}, 202) + e.getMessage());
        }
        return weight;
    }

    /**
     * Loads the stored entry for the key and writes the merged array back into newItem, which is
     * both modified and returned. Any exception returns null instead.
     */
    private static JSONObject mergeItemData(String key, JSONObject newItem) {
        try {
            JSONArray localArray = null;
            StoredRecord localEntry = ConfigCache.getInstance().loadEntry(key);
            if (localEntry != null && localEntry.params != null) {
                localArray = localEntry.params.optJSONArray(StringDecoder.decode(new byte[]{}, 78));
            }
            JSONArray newArray = newItem.optJSONArray((ByteStringDecoder.decode(new byte[]{}, 229)));
            newItem.put((ByteStringDecoder.decode(new byte[]{}, 199)), mergeArrays(localArray, newArray));
        } catch (Exception e) {
            Logger.error(StringDecoder.decode(new byte[]{}, 1), StringDecoder.decode(new byte[]{}, 44) + e.toString());
            return null;
        }

        return newItem;
    }

    /**
     * For each new element, removes the first stored element with the same id and then appends the
     * new one, unless it carries the marker the condition below excludes. Example: stored [a1, b1]
     * and new [b2] give [a1, b2]; if b2 is excluded, the result is [a1]. The stored array is
     * modified in place, and null is returned when both inputs are null.
     */
    private static JSONArray mergeArrays(JSONArray localArray, JSONArray newArray) {
        try {
            if (newArray != null) {
                for (int i = 0; i < newArray.length(); i++) {
                    JSONObject newSupMap = newArray.optJSONObject(i);
                    String newSupId = newSupMap.optString(StringDecoder.decode(new byte[]{}, 80));

                    if (localArray != null) {
                        for (int j = 0; j < localArray.length(); j++) {
                            JSONObject localSupMap = localArray.optJSONObject(j);
                            String localSupId = localSupMap.optString(ByteStringDecoder.decode(new byte[]{}, 148));

                            if (TextUtils.equals(newSupId, localSupId)) {
                                // Only the first match is removed, so duplicate ids already stored
                                // beyond it remain.
                                localArray.remove(j);
                                break;
                            }
                        }
                    }

                    // The element is kept when it lacks the first field, or when it has the second
                    // field with a value other than the fixed constant. Otherwise it only removes
                    // its older copy.
                    if (!newSupMap.has(StringDecoder.decode(new byte[]{}, 167)) || newSupMap.has((StringDecoder.decode(new byte[]{}, 143))) && !TextUtils.equals(newSupMap.optString(StringDecoder.decode(new byte[]{}, 124)), ByteStringDecoder.decode(new byte[]{}, 234))) {
                        if (localArray == null) {
                            localArray = new JSONArray();
                        }

                        localArray.put(newSupMap);
                    }
                }
            }
        } catch (Exception e) {
            Logger.error(StringDecoder.decode(new byte[]{}, 11), StringDecoder.decode(new byte[]{}, 89) + e.toString());
        }

        return localArray;
    }

    /**
     * When the counts differ, removes the handled keys from the caller's list itself and stores
     * placeholders for the rest. Example: requested [A, B, C] and reply keys [A] store B and C.
     */
    private static void pruneAndReload(List<String> preList, long timestamp, List<String> processedList) {
        try {
            if (preList.size() != processedList.size()) {
                preList.removeAll(processedList);
                storeItems(preList, timestamp);
            }
        } catch (Exception e) {
            Logger.error(StringDecoder.decode(new byte[]{}, 74), ByteStringDecoder.decode(new byte[]{}, 144) + e.toString());
        }
    }

    /**
     * Each placeholder has only a key, weight 100 and the shared expiry. It marks the event as
     * fetched, so isConfigStale stays false until that expiry. All records go in one asynchronous
     * batch.
     */
    private static void storeItems(List<String> eventList, long timestamp) {
        try {
            List<StoredRecord> beans = new ArrayList<>();

            for (int i = 0; i < eventList.size(); i++) {
                StoredRecord item = new StoredRecord();
                item.key = eventList.get(i);
                item.count = 100;
                item.timestamp = timestamp;
                beans.add(item);
            }

            ConfigCache.getInstance().saveEntriesAsync(beans);
        } catch (Exception e) {
            Logger.error(StringDecoder.decode(new byte[]{}, 244), StringDecoder.decode(new byte[]{}, 250) + e.toString());
        }

    }

    /**
     * Returns at once; the data is handled by ReportRetryTask on TaskExecutor.
     */
    public static void postJson(JSONObject data) {
        TaskExecutor.execute(new ReportRetryTask(data));
    }

    /**
     * The constructor is private, so the static instance created above is the only one.
     */
    public static class ConfigHandler extends Handler {
        private ConfigHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            Logger.info(ByteStringDecoder.decode(new byte[]{}, 47), StringDecoder.decode(new byte[]{}, 244) + msg.what);

            // Only messages with code 0 and a non-null payload start work. A payload that is not a
            // String fails the cast and is logged.
            if (msg.what == STATUS_SUCCESS) {
                if (msg.obj != null) {
                    try {
                        String data = (String) msg.obj;
                        Logger.info(StringDecoder.decode(new byte[]{}, 166), StringDecoder.decode(new byte[]{}, 191) + data);
                        // The task receives this handler, so it can post results back to the main
                        // thread.
                        TaskExecutor.execute(new HandlerTask(this, data));
                    } catch (Exception e ) {
                        Logger.error(ByteStringDecoder.decode(new byte[]{}, 50), ByteStringDecoder.decode(new byte[]{}, 197) + e.getMessage());
                    }

                } else {
                    Logger.info(StringDecoder.decode(new byte[]{}, 112), StringDecoder.decode(new byte[]{}, 149));
                }
            }

        }

    }


}
