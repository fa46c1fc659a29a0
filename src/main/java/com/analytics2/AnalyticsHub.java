/*
 * Gives the app one shared entry point for analytics calls through the static INSTANCE. Each
 * method picks a single target. Keyed events and payments go to StatsManager. eventValue, bonus,
 * buy, use, the level, page and sign-in methods instead loop over every plugin that
 * StatsManager.getPlugins returns. These loops all use plugins(), which copies the plugin list at
 * call time. Apart from INSTANCE, no state is kept between calls.
 */
package com.analytics2;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import analytics.events.AppSettings;
import analytics.events.StatsManager;
import app.util2.DebugLog;

/**
 * The app's analytics hub: each event the app reports, with its parameters, goes to the stats hub
 * (its plugins and the event store); game progress, items and sign-in go to the loaded plugins.
 */
public class AnalyticsHub {
    /**
     * Built when the class loads, so getInstance needs no locking and always returns this same
     * object.
     */
    private static final AnalyticsHub INSTANCE = new AnalyticsHub();

    public static AnalyticsHub getInstance() {
        return INSTANCE;
    }

    /**
     * Logs the id and the map's text before handing off; for example, id "level_up" with an empty
     * map logs "level_up {}".
     */
    public void event(Context context, String eventId, HashMap<String, String> params) {
        DebugLog.logDebug("AnalyticsHub", eventId + " " + params);
        StatsManager.getInstance().event(eventId, params);
    }

    public void event(Context context, String eventId) {
        // Passes a fresh empty map rather than null, so StatsManager always receives a map and the
        // debug line ends in "{}".
        event(context, eventId, new HashMap<String, String>());
    }

    /**
     * Unlike the map form, this goes straight to StatsManager with the label and writes no debug
     * line.
     */
    public void event(Context context, String eventId, String label) {
        StatsManager.getInstance().event(eventId, label);
    }

    /**
     * Goes to each plugin directly rather than through StatsManager.event.
     */
    public void eventValue(Context context, String eventId, HashMap<String, String> params, int value) {
        for (AppSettings plugin : plugins()) {
            plugin.eventValue(context, eventId, params, value);
        }
    }

    public void pay(double money, double coin, int source) {
        StatsManager.getInstance().pay(money, coin, source);
    }

    public void pay(double money, String item, int amount, double price, int source) {
        StatsManager.getInstance().pay(money, item, amount, price, source);
    }

    public void bonus(double coin, int source) {
        for (AppSettings plugin : plugins()) {
            plugin.bonus(coin, source);
        }
    }

    public void bonus(String item, int amount, double coin, int source) {
        for (AppSettings plugin : plugins()) {
            plugin.bonus(item, amount, coin, source);
        }
    }

    public void buy(String item, int amount, double price) {
        for (AppSettings plugin : plugins()) {
            plugin.buy(item, amount, price);
        }
    }

    public void use(String item, int amount, double price) {
        for (AppSettings plugin : plugins()) {
            plugin.use(item, amount, price);
        }
    }

    public void startLevel(String level) {
        for (AppSettings plugin : plugins()) {
            plugin.startLevel(level);
        }
    }

    public void finishLevel(String level, String status) {
        for (AppSettings plugin : plugins()) {
            plugin.finishLevel(level, status);
        }
    }

    public void failLevel(String level, String reason) {
        for (AppSettings plugin : plugins()) {
            plugin.failLevel(level, reason);
        }
    }

    public void setPlayerLevel(int level) {
        for (AppSettings plugin : plugins()) {
            plugin.setPlayerLevel(level);
        }
    }

    public void onPageStart(String page) {
        for (AppSettings plugin : plugins()) {
            plugin.onPageStart(page);
        }
    }

    public void onPageEnd(String page) {
        for (AppSettings plugin : plugins()) {
            plugin.onPageEnd(page);
        }
    }

    public void profileSignIn(String pid) {
        for (AppSettings plugin : plugins()) {
            plugin.profileSignIn(pid);
        }
    }

    public void profileSignIn(String pid, String provider) {
        for (AppSettings plugin : plugins()) {
            plugin.profileSignIn(provider, pid);
        }
    }

    public void profileSignOff() {
        for (AppSettings plugin : plugins()) {
            plugin.profileSignOff();
        }
    }

    public void setFirstLaunchEvent(Context context, List<String> events) {
        for (AppSettings plugin : plugins()) {
            plugin.setFirstLaunchEvent(context, events);
        }
    }

    /**
     * A new ArrayList on each call, so the loops walk this copy and a plugin added or removed
     * during a loop counts only from the next call.
     */
    private static List<AppSettings> plugins() {
        return new ArrayList<AppSettings>(StatsManager.getInstance().getPlugins());
    }
}
