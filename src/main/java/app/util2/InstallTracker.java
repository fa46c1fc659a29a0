/*
 * Tracks the first-install time and the previous launch time in a singleton obtained through
 * SingletonBase. init loads both values from PrefsStore and records the current time, and it must
 * run before the elapsed-time getters, which read these fields.
 */
package app.util2;

import app.singleton.SingletonBase;

import strings.decoder.SecondaryStringDecoder;
import strings.decoder.StringDecoder;

public class InstallTracker extends SingletonBase {
    public long installTime;
    public long lastLaunchTime;

    public static InstallTracker obtain() {
        return (InstallTracker) SingletonBase.getInstance(InstallTracker.class);
    }

    public int getSecondsSinceLastLaunch() {
        long now = System.currentTimeMillis();
        // A clock earlier than the stored time gives 0 instead of a negative count; 90,500 ms
        // elapsed truncates to 90 seconds.
        if (now > this.lastLaunchTime) {
            return (int) ((now - this.lastLaunchTime) / 1000);
        }
        return 0;
    }

    public long getMillisSinceInstall() {
        long now = System.currentTimeMillis();
        if (now > this.installTime) {
            return now - this.installTime;
        }
        return 0;
    }

    public void init() {
        long now = System.currentTimeMillis();
        this.installTime = PrefsStore.getLong(SecondaryStringDecoder.decode(new byte[]{}, 176), 0);
        // A stored 0 means no value yet, so the first run takes the current time as the install
        // time.
        if (0 == this.installTime) {
            this.installTime = now;
            PrefsStore.putLong(StringDecoder.decode(new byte[]{}, 4), now);
        }
        // The stored launch time is read before the current time is written, so lastLaunchTime
        // holds the previous launch.
        this.lastLaunchTime = PrefsStore.getLong(SecondaryStringDecoder.decode(new byte[]{}, 148), 0);
        PrefsStore.putLong(SecondaryStringDecoder.decode(new byte[]{}, 238), now);
    }
}
