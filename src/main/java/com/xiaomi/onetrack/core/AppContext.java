/*
 * A static holder for the library's Context and Configuration, filled by init and read elsewhere
 * in the library. get, getContext and getApplicationContext return the same stored context. App id
 * and channel come from the held configuration and are null until one is set.
 */
package com.xiaomi.onetrack.core;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.xiaomi.onetrack.Configuration;

/**
 * Holds the application Context and the configuration that the library was created with.
 */
public class AppContext {
    private static volatile Context context;
    private static volatile Configuration configuration;
    private static String appVersion;

    public static void init(Context ctx, Configuration config) {
        // A null argument leaves the matching field as it was, so init(ctx, null) updates only the
        // context. The application context is kept when there is one, so an Activity passed in is
        // not retained.
        if (ctx != null) {
            Context app = ctx.getApplicationContext();
            context = app != null ? app : ctx;
        }
        if (config != null) {
            configuration = config;
        }
    }

    public static Context get() {
        return context;
    }

    public static Context getContext() {
        return context;
    }

    public static Context getApplicationContext() {
        return context;
    }

    public static Configuration getConfiguration() {
        return configuration;
    }

    public static String getAppId() {
        return configuration != null ? configuration.getAppId() : null;
    }

    public static String getChannel() {
        return configuration != null ? configuration.getChannel() : null;
    }

    public static String getPackageName() {
        return context != null ? context.getPackageName() : "";
    }

    /**
     * Read once from PackageManager and cached; a failure returns "" without caching, so the next
     * call tries again.
     */
    public static String getAppVersion() {
        if (appVersion == null && context != null) {
            try {
                PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                appVersion = info.versionName;
            } catch (Exception e) {
                return "";
            }
        }
        return appVersion != null ? appVersion : "";
    }
}
