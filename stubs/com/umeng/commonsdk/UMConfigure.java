// Stand-in for Umeng's SDK setup (com.umeng.commonsdk.UMConfigure): keeps the app key and channel it is given; no Umeng id is ever issued here.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static volatile String appKey;
    public static volatile String channel;

    public static void preInit(Context context, String key, String channelName) {
        appKey = key;
        channel = channelName;
    }

    public static String getUmengZID(Context context) {
        return null;
    }
}
