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

    /** Settings the host hands in with the SDK (server URLs and the like): what the engine's bridge gives setExtraParams. */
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

    /** The screen the app runs in: the activity on top where there is one, else the Application. */
    public Context getContext() {
        Activity activity = topActivity.get();
        return activity != null ? activity : application;
    }

    public Activity getTopActivity() {
        return topActivity.get();
    }

    public Activity getCurrentActivity() {
        return topActivity.get();
    }

    /** The banner of the ad manager (the engine's bridge). */
    public void showBanner() {
        ad.feed.AdManager2.getInstance().showBanner();
    }

    public void removeBanner() {
        ad.feed.AdManager2.getInstance().hideBanner();
    }

    /** Calls of the engine's bridge (com.elrerio.ohqbuv), handed on to the app's ad controller, dialogs, pages and analytics. */
    public void setExtraParams(java.util.HashMap<String, String> params) {
        extraInfo.putAll(params);
    }

    public void preloadAd() {
        ad.feed.AdController.getInstance().preloadAd();
    }

    public void showAd(String posId) {
        ad.feed.AdController.getInstance().showAd(posId);
    }

    /** The ad state the engine reports (0 ready, 1 shown, 2 error, 3 progress) goes to the controller's callbacks. */
    public void onStateChanged(int type, int value) {
        ad.feed.AdController.getInstance().dispatchCallback(type, value);
    }

    // A reward or splash ad needs a position and a callback, which these calls do not give: they do nothing.
    public void showRewardAd() {
    }

    public void showSplashAd() {
    }

    /** The message dialog has its own title, so the title given here goes unused. */
    public void showDialog(String title, String content) {
        showMessage(content);
    }

    public void showMessage(final String content) {
        final Activity activity = getTopActivity();
        if (activity != null) {
            app.util2.ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    app.config.xmlsettings.AdViewFactory.getInstance().showMessageDialog(activity, content);
                }
            });
        }
    }

    public void sendEvent(String eventId, String label) {
        com.analytics2.AnalyticsHub.getInstance().event(getContext(), eventId, label);
    }

    public void openUrl(String url) {
        app.config.xmlsettings.AdViewFactory.getInstance().openUrl(getTopActivity(), url);
    }

    /** The activity an ad is launched from: the one on top. */
    public Activity getLaunchActivity() {
        return topActivity.get();
    }
}
