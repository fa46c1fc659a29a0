/*
 * Static forwarders that pass analytics events and payment records unchanged to the StatsManager
 * singleton, which is fetched again on each call.
 */
package com.app.analytics;

import analytics.events.StatsManager;

import java.util.HashMap;

public final class AnalyticsBridge {

    /**
     * Private constructor: the class is used only through its static methods.
     */
    private AnalyticsBridge() {
    }

    public static void trackEventWithMap(String eventID, HashMap<String, String> param) {
        StatsManager.getInstance().event(eventID, param);
    }

    /**
     * Declared native with no Java body; calling it before its native implementation is linked
     * throws UnsatisfiedLinkError.
     */
    public static native void WBBYAohMlblTyxmy();

    public static void trackPayment(double price, double amount, int vipLevel) {
        StatsManager.getInstance().pay(price, amount, vipLevel);
    }

    public static void trackPaymentDetail(double price, String orderId, int vip, double bonus, int survive) {
        StatsManager.getInstance().pay(price, orderId, vip, bonus, survive);
    }

    public static void trackEvent(String eventId, String param) {
        StatsManager.getInstance().event(eventId, param);
    }
}
