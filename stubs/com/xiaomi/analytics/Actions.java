// Stand-in for Xiaomi Analytics' Actions: makes Action objects.
package com.xiaomi.analytics;

public class Actions {
    public static AdAction newAdAction(String event) {
        return new AdAction(null, event);
    }

    public static AdAction newAdAction(String slotId, String event) {
        return new AdAction(slotId, event);
    }

    public static Action newCustomAction() {
        return new Action();
    }
}
