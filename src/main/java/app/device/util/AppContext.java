/*
 * Static holder for the whole process: the application context, a random UUID, debug and log
 * switches, and the main and background Handlers. init must run first, because every getter that
 * calls checkInitialized throws IllegalStateException until a context is stored. setDebug and
 * setLogEnabled also broadcast the new flag, and setLogEnabled switches Logger as well.
 */
package app.device.util;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;

import app.core.text.StringDecoder;
import app.core.text.TextDecoder;
import app.startup.AppInitializer;
import app.analytics.BroadcastSender;
import app.device.util2.AdViewUtil;

import java.util.UUID;

public final class AppContext {

    public static Context appContext;
    public static boolean debug;
    public static Handler backgroundHandler;
    public static boolean logEnabled;
    public static String uuid;

    public static String getUuid() {
        return uuid;
    }

    /**
     * Later calls keep the first stored context and UUID. AppInitializer.initAll still runs again
     * on every call whose stored context is an Application.
     */
    public static void init(Context context) {
        if (appContext == null) {
            appContext = context instanceof Application ? context : AdViewUtil.getAppContext(context);
        }
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
        }
        Context ctx = appContext;
        if (ctx instanceof Application) {
            AppInitializer.initAll((Application) ctx);
        }
    }

    public static void checkInitialized() {
        if (appContext == null) {
            throw new IllegalStateException(StringDecoder.decode(new byte[]{}, 232));
        }
    }

    public static Application getApplication() {
        checkInitialized();
        Context context = getContext();
        if (context instanceof Application) {
            return (Application) context;
        }
        return (Application) context.getApplicationContext();
    }

    public static boolean enabled = true;
    /**
     * Built when the class loads and bound to the main looper, so unlike the other getters it
     * works without init.
     */
    public static Handler mainHandler = new Handler(Looper.getMainLooper());

    public static Handler getMainHandler() {
        return mainHandler;
    }

    public static void setEnabled(boolean enabled) {
        AppContext.enabled = enabled;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static Context getContext() {
        checkInitialized();
        return appContext;
    }

    public static boolean isDebug() {
        return debug;
    }

    public static void setDebug(boolean debug) {
        AppContext.debug = debug;
        BroadcastSender.sendSdkBroadcast(debug);
    }

    public static boolean isLogEnabled() {
        return logEnabled;
    }

    public static void setLogEnabled(boolean logEnabled) {
        AppContext.logEnabled = logEnabled;
        Logger.setDebugEnabled(logEnabled);
        BroadcastSender.sendPrivacyBroadcast(logEnabled);
    }

    /**
     * Double-checked locking creates a single HandlerThread on first use, named by a decoded
     * prefix plus the package name. Later calls return the same Handler. getLooper blocks until
     * the started thread has prepared its looper.
     */
    public static Handler getBackgroundHandler() {
        checkInitialized();
        if (backgroundHandler == null) {
            synchronized (AppContext.class) {
                if (backgroundHandler == null) {
                    HandlerThread handlerThread = new HandlerThread(
                            TextDecoder.decode(new byte[]{}, 236) + appContext.getPackageName()
                    );
                    if (!handlerThread.isAlive()) {
                        handlerThread.start();
                    }
                    backgroundHandler = new Handler(handlerThread.getLooper());
                }
            }
        }
        return backgroundHandler;
    }
}
