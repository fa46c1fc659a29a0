// Stand-in for the MiMo ad SDK's GsonHolder: one shared Gson.
package com.miui.zeus.mimo.sdk.utils;

import com.google.gson.Gson;

public class GsonHolder {
    private static final Gson INSTANCE = new Gson();

    public static Gson b() {
        return INSTANCE;
    }

    public static Gson getInstance() {
        return INSTANCE;
    }
}
