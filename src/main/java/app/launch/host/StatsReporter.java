/*
 * Reports analytics events through EventReporter and runs background GET requests. reportLevel
 * turns a rising level number into a named event with CPU type and elapsed-time parameters, and
 * may send one extra event once. It goes through report, which feeds sendEvent. level and
 * startTime are static and shared by all callers. fetch runs an HTTP GET on TaskExecutor and hands
 * the body, or an empty string, to a ResultCallback.
 */
package app.launch.host;

import android.os.Build;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.talmetec.EventReporter;

import app.executor.TaskExecutor;
import app.http.HttpFacade;
import app.strings.StringDecoder;
import app.strings.TextDecoder;
import app.util2.DebugLog;
import app.util2.InstallTracker;
import app.util2.PrefsStore;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

public final class StatsReporter {
    /**
     * Highest level reported so far; -1 lets level 0 or above pass the first check.
     */
    public static int level = -1;
    /**
     * Set on the first level accepted by reportLevel, and 0 means not yet set; elapsed times in
     * level reports are measured from it.
     */
    public static long startTime = 0;

    public static void sendEvent(String event, Map<String, String> params, boolean sdk) {
        // Copies into a Map with Object values because EventReporter takes that type; a null
        // params map yields an empty map.
        Map<String, Object> m = new HashMap<String, Object>();
        if (params != null) {
            for (String key : params.keySet()) {
                m.put(key, params.get(key));
            }
        }
        String logStr = TextDecoder.decode(new byte[]{}, 59) + event;
        DebugLog.logDebug(StringDecoder.decode(new byte[]{}, 144), logStr);

        EventReporter.reportEventWithParams(event, m);
    }

    public static void reportLevel(int l) {
        //no report when cached level larger or equal
        if (l <= level) {
            // Equal or lower levels return before anything changes, so each level is reported at
            // most once and only in rising order.
            return;
        }
        level = l;

        if (startTime == 0) {
            startTime = System.currentTimeMillis();
        }

        String levelStr = "";


        // Only levels 1 to 3 map to an event name. Any other level still raises the cached level
        // but sends nothing, because levelStr stays empty.
        switch (level) {
            case 1: {
                levelStr = TextDecoder.decode(new byte[]{}, 186);
                break;
            }
            case 2: {
                levelStr = StringDecoder.decode(new byte[]{}, 2);
                break;
            }
            case 3: {
                levelStr = StringDecoder.decode(new byte[]{}, 13);
                break;
            }
            default:
                break;
        }

        if (levelStr.length() > 0) {
            ArrayMap<String, String> params = new ArrayMap<String, String>(1);
            String cpuType = Build.CPU_ABI;
            params.put(StringDecoder.decode(new byte[]{}, 244), cpuType);
            long timeVal = System.currentTimeMillis() - startTime;
            long timeSlot = 600000; //10 minutes
            // Caps at 600000 ms, maps negative values (a clock set back) to -1, and otherwise
            // rounds down to 100 ms; for example 12345 becomes 12300 and 1234567 becomes 600000.
            String timeStr = (timeVal > timeSlot) ? (timeSlot + "") : (timeVal < 0) ? (-1 + "") : (((timeVal / 100) * 100) + "");
            params.put(StringDecoder.decode(new byte[]{}, 248), timeStr);
            if (levelStr.equals(StringDecoder.decode(new byte[]{}, 152))) {
                report(TextDecoder.decode(new byte[]{}, 205), params);
            }
            report(levelStr, params);


            if (TextUtils.equals(levelStr, StringDecoder.decode(new byte[]{}, 134))) {
                // Gated by a stored preference: when the read value is 0, a value of 1 is stored
                // before the event is sent, so the event carrying milliseconds since install goes
                // out only once.
                if (PrefsStore.getInt(TextDecoder.decode(new byte[]{}, 129), 0) == 0) {
                    HashMap<String, String> eventDataMap = new HashMap<String, String>();
                    eventDataMap.put(StringDecoder.decode(new byte[]{}, 39), InstallTracker.obtain().getMillisSinceInstall() + "");
                    PrefsStore.putInt(StringDecoder.decode(new byte[]{}, 140), 1);
                    report(StringDecoder.decode(new byte[]{}, 250), eventDataMap);
                }
            }
        }
    }

    public static void report(String event, Map<String, String> params) {
        sendEvent(event, params, false);
    }

    public static void reportEvent(String event) {
        // Uses the event name both as the event and as the single parameter's key and value.
        reportKeyValue(event, event);
    }

    public static void reportKeyValue(String key, String value) {
        ArrayMap<String, String> param = new ArrayMap<String, String>(1);
        param.put(key, value);
        report(key, param);
    }

    public static long getStartTime() {
        return startTime;
    }

    public static void fetch(final String url, final ResultCallback callback) {
        String logStr = TextDecoder.decode(new byte[]{}, 58) + url;
        DebugLog.logDebug(TextDecoder.decode(new byte[]{}, 182), logStr);
        // Runs the GET off the caller's thread, so the callback is also invoked on the executor's
        // thread.
        TaskExecutor.getInstance().post(new Runnable() {
            @Override
            public void run() {
                HttpFacade http = new HttpFacade();
                app.http.HttpResponse resp = http.get(url);
                if (resp.getCode() == HttpURLConnection.HTTP_OK) {
                    String logStr = TextDecoder.decode(new byte[]{}, 8) + resp.getBody();
                    DebugLog.logDebug(StringDecoder.decode(new byte[]{}, 136), logStr);
                    if (callback != null) {
                        callback.onResult(resp.getBody());
                    }
                } else {
                    if (callback != null) {
                        // Any non-200 status is reported as an empty string, so callers cannot
                        // tell a failed request from an empty body.
                        callback.onResult("");
                    }
                    DebugLog.logDebug(StringDecoder.decode(new byte[]{}, 236), TextDecoder.decode(new byte[]{}, 204));
                }
            }
        });
    }

    public interface ResultCallback {
        void onResult(String result);
    }
}
