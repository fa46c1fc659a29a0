/*
 * An AppSettings subclass that turns each lifecycle, event, payment, level and sign-in call it
 * receives into a string in calls. A test can add it to StatsManager's plugins and compare the
 * exact sequence that reached it. init accepts without recording.
 */
package analytics.events;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** A plugin for the tests: records what the stats hub hands it. */
public class RecordingPlugin extends AppSettings {
    /**
     * Appended in call order; StatsManagerTest compares it with a whole expected list.
     */
    public final List<String> calls = new ArrayList<>();

    @Override
    public boolean init(Context context) {
        // Returns true with no setup and records nothing, so init never shows up in calls.
        return true;
    }

    @Override
    public void onCreate(Activity activity) {
        calls.add("onCreate");
    }

    @Override
    public void onResume(Activity activity) {
        calls.add("onResume");
    }

    @Override
    public void onPause(Activity activity) {
        calls.add("onPause");
    }

    @Override
    public void onDestroy(Activity activity) {
        calls.add("onDestroy");
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        calls.add("onActivityResult");
    }

    @Override
    public void event(Context context, String eventId) {
        calls.add("event:" + eventId);
    }

    @Override
    public void event(Context context, String eventId, String label) {
        calls.add("event:" + eventId + "=" + label);
    }

    @Override
    public void event(Context context, String eventId, HashMap<String, String> params) {
        // The map is joined through its toString, so {"k":"v"} gives "event:shop_open{k=v}"; with
        // several entries the order follows HashMap iteration.
        calls.add("event:" + eventId + params);
    }

    @Override
    public void pay(double money, String item, int amount, double price, int source) {
        // Only the item name is kept; money, amount, price and source are dropped.
        calls.add("pay:" + item);
    }

    @Override
    public void pay(double money, double coin, int source) {
        // Only money is kept, so pay(1.5, 10, 2) records "pay:1.5".
        calls.add("pay:" + money);
    }

    @Override
    public void startLevel(String level) {
        calls.add("startLevel:" + level);
    }

    @Override
    public void profileSignIn(String provider, String pid) {
        // Provider comes first, then pid, joined by colons.
        calls.add("signIn:" + provider + ":" + pid);
    }
}
