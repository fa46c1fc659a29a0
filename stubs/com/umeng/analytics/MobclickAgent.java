// Stand-in for Umeng's analytics SDK entry (com.umeng.analytics.MobclickAgent): keeps each event, page and profile call it is given; sends nothing.
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class MobclickAgent {
    /** Each call kept, as "name:args". */
    public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

    public static void onEventObject(Context context, String eventId, Map<String, Object> map) {
        calls.add("event:" + eventId + ":" + map);
    }

    public static void onEventValue(Context context, String eventId, Map<String, String> map, int value) {
        calls.add("eventValue:" + eventId + ":" + map + ":" + value);
    }

    public static void onResume(Context context) {
        calls.add("resume");
    }

    public static void onPause(Context context) {
        calls.add("pause");
    }

    public static void onKillProcess(Context context) {
        calls.add("killProcess");
    }

    public static void onPageStart(String page) {
        calls.add("pageStart:" + page);
    }

    public static void onPageEnd(String page) {
        calls.add("pageEnd:" + page);
    }

    public static void onProfileSignIn(String pid) {
        calls.add("signIn:" + pid);
    }

    public static void onProfileSignIn(String provider, String pid) {
        calls.add("signIn:" + provider + ":" + pid);
    }

    public static void onProfileSignOff() {
        calls.add("signOff");
    }

    public static void setFirstLaunchEvent(Context context, List<String> events) {
        calls.add("firstLaunch:" + events);
    }
}
