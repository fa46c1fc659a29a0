package app.launch.host;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * The host's singleton: the Application the SDK runs in, set at start, and the activity now on top.
 */
public class AdSdkManager {
    private static final AdSdkManager INSTANCE = new AdSdkManager();

    private Application application;
    private WeakReference<Activity> topActivity = new WeakReference<>(null);

    public static AdSdkManager getInstance() {
        return INSTANCE;
    }

    public static AdSdkManager getInstance5() {
        return INSTANCE;
    }

    public synchronized void init(Application app) {
        if (app == null || app == application) {
            return;
        }
        application = app;
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                topActivity = new WeakReference<>(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                topActivity = new WeakReference<>(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (topActivity.get() == activity) {
                    topActivity = new WeakReference<>(null);
                }
            }
        });
    }

    /** Settings the host hands in with the SDK (server URLs and the like); none are handed in here, so it stays empty. */
    public Map<String, String> getExtraInfo() {
        return extraInfo;
    }

    private final Map<String, String> extraInfo = new HashMap<>();

    public boolean isInitialized() {
        return application != null;
    }

    /** Whether the engine's native library is loaded. */
    public boolean isLoaded() {
        return com.bridge.NativeBridge.isLoaded();
    }

    public Application getApplication() {
        return application;
    }

    public Context getContext() {
        return application;
    }

    public Activity getTopActivity() {
        return topActivity.get();
    }

    public Activity getCurrentActivity() {
        return topActivity.get();
    }

    /** The banner of the ad manager (real-name form's links). */
    public void showBanner() {
        ad.feed.AdManager2.getInstance3().showBanner();
    }

    public void removeBanner() {
        ad.feed.AdManager2.getInstance3().hideBanner();
    }

    /** The activity an ad is launched from: the one on top. */
    public Activity getLaunchActivity() {
        return topActivity.get();
    }
}
