/*
 * Static facade that forwards game and player statistics to the AnalyticsHub singleton, one call
 * per method, and keeps no state of its own. The event-logging methods also fetch an Android
 * Context from the AdSdkManager singleton on each call and pass it along, so that manager must be
 * able to supply one before they are used.
 */
package com.fendelin;

import app.launch.host.AdSdkManager;
import com.analytics2.AnalyticsHub;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

public final class StatsBridge {
    public static void reportPlayerLevel(int level) {
        AnalyticsHub.getInstance().setPlayerLevel(level);
    }

    /**
     * The params map is handed to the hub as given, together with the context taken from
     * AdSdkManager at call time.
     */
    public static void logEventWithParams(String eventId, HashMap<String, String> params) {
        AnalyticsHub.getInstance().event(AdSdkManager.getInstance().getContext(), eventId, params);
    }

    public static void reportLevelFailed(String levelId, String reason) {
        AnalyticsHub.getInstance().failLevel(levelId, reason);
    }

    public static void reportPurchase(String itemId, int count, double price) {
        AnalyticsHub.getInstance().buy(itemId, count, price);
    }

    /**
     * Same as logEventWithParams, with an extra integer value forwarded to the hub's eventValue.
     */
    public static void logEventValue(String eventId, HashMap<String, String> params, int value) {
        AnalyticsHub.getInstance().eventValue(AdSdkManager.getInstance().getContext(), eventId, params, value);
    }

    public static void onPageEnd(String pageName) {
        AnalyticsHub.getInstance().onPageEnd(pageName);
    }

    public static void onPageStart(String pageName) {
        AnalyticsHub.getInstance().onPageStart(pageName);
    }

    /**
     * Four-argument bonus overload, separate from the two-argument one in reportBonusAmount.
     */
    public static void reportBonus(String source, int amount, double price, int index) {
        AnalyticsHub.getInstance().bonus(source, amount, price, index);
    }

    public static void logEvent(String eventId) {
        AnalyticsHub.getInstance().event(AdSdkManager.getInstance().getContext(), eventId);
    }

    /**
     * Only the map's keys reach the hub, and its values are dropped; a null map throws
     * NullPointerException at keySet().
     */
    public static void setFirstLaunchEvents(HashMap<String, String> params) {
        Set<String> keySet = params.keySet();
        // The keys are copied into a new list rather than passing the live key view. For
        // {"a":"1","b":"2"} the list holds "a" and "b" in HashMap iteration order, which need not
        // match insertion order.
        ArrayList<String> keys = new ArrayList<>();
        keys.addAll(keySet);
        AnalyticsHub.getInstance().setFirstLaunchEvent(AdSdkManager.getInstance().getContext(), keys);
    }

    public static void reportItemUse(String itemId, int count, double price) {
        AnalyticsHub.getInstance().use(itemId, count, price);
    }

    public static void startLevel(String levelId) {
        AnalyticsHub.getInstance().startLevel(levelId);
    }

    public static void logEventPair(String eventId, String label) {
        AnalyticsHub.getInstance().event(AdSdkManager.getInstance().getContext(), eventId, label);
    }

    public static void reportBonusAmount(double amount, int count) {
        AnalyticsHub.getInstance().bonus(amount, count);
    }

    /**
     * Overload that also passes the sign-in provider; the single-argument version below sends only
     * the user id.
     */
    public static void profileSignIn(String userId, String provider) {
        AnalyticsHub.getInstance().profileSignIn(userId, provider);
    }

    public static void profileSignIn(String userId) {
        AnalyticsHub.getInstance().profileSignIn(userId);
    }

    public static void profileSignOff() {
        AnalyticsHub.getInstance().profileSignOff();
    }

    public static void finishLevel(String levelId, String status) {
        AnalyticsHub.getInstance().finishLevel(levelId, status);
    }

    /**
     * Currency is a double here but a String in reportPaymentDetailed, so the two calls reach
     * different pay overloads.
     */
    public static void reportPayment(double revenue, double currency, int shareType) {
        AnalyticsHub.getInstance().pay(revenue, currency, shareType);
    }

    public static void reportPaymentDetailed(double revenue, String currency, int amount, double price, int shareType) {
        AnalyticsHub.getInstance().pay(revenue, currency, amount, price, shareType);
    }
}
