/*
 * Keeps a clock corrected by NTP. syncNtp queries servers in the background and records an NTP
 * time together with the elapsed-realtime at that moment. getNow then extrapolates from that pair
 * and falls back to system time until a sync succeeds.
 */
package app.util2;

import android.os.SystemClock;

import app.executor.TaskExecutor;

import obfuscation.strings.StringDecoder;

import java.util.Date;

public class TimeUtils {
    public static String TAG = "DNTimeUtils";

    public long elapsedBase = 0l;
    public long ntpTime;
    public static TimeUtils sInstance = null;

    public static TimeUtils getInstance() {
        // Lazy creation without locking, so concurrent first calls can build separate instances.
        if (sInstance == null) {
            sInstance = new TimeUtils();
        }

        return sInstance;
    }

    public String[] ntpServers = {};

    public long getElapsedRealtime() {
        return SystemClock.elapsedRealtime();
    }

    public boolean synced = false;

    // 未同步时返回系统时间，否则按同步时的NTP时间加上开机时长差推算
    public Date getNow() {
        long elapsed = SystemClock.elapsedRealtime();
        if (elapsedBase == 0) {
            // The two elapsedRealtime readings nearly cancel, so this is roughly the current
            // system time.
            return new Date(System.currentTimeMillis() - SystemClock.elapsedRealtime() + elapsed);
        }
        // Example: ntpTime 1,000,000, elapsedBase 5,000 and current elapsed 8,000 give 1,003,000
        // ms.
        return new Date(elapsed - elapsedBase + ntpTime);
    }

    public void syncNtp() {
        TaskExecutor.getInstance().post(new Runnable() {
            @Override
            public void run() {
                NtpClient client = new NtpClient();

                // Servers are tried in order with a 30-second timeout, and the first success ends
                // the loop; with an empty server list, nothing is synced.
                for (String server : ntpServers) {
                    if (client.requestTime(server, 30000)) {
                        // This seconds value is computed only for the log message below.
                        long now = (client.getNetworkTime() +
                                SystemClock.elapsedRealtime() -
                                client.getElapsedRealtime()) / 1000;
                        DebugLog.logDebugVerbose(TAG, StringDecoder.decode(new byte[]{}, 38) + now);

                        elapsedBase = SystemClock.elapsedRealtime();
                        // The stored base is the system time shifted by the measured clock offset,
                        // paired with elapsedBase taken just before.
                        ntpTime = System.currentTimeMillis() + client.getClockOffset();
                        synced = true;
                        break;
                    }
                }
            }
        });
    }
}
