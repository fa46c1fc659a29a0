/*
 * Static relay from the host activity's callbacks to four singletons, called in the same order
 * each time: ContextPrefs, SocialAgentManager, AdController, StatsManager. The host must call each
 * method from the matching Activity callback. onCreate also chooses between running the start-up
 * steps and opening the agreement screen. Activity results skip the ad controller, and new intents
 * reach only the first two targets.
 */
package app.launch.host;

import android.app.Activity;
import android.content.Intent;

import com.h.zd.SocialAgentManager;
import com.ralnelio.AgreementActivity;
import com.sytebex.StartupInitializer;

import analytics.events.StatsManager;
import ad.feed.AdController;
import app.cache.network.ContextPrefs;
import app.singleton.AppSettings;

/**
 * Hands the game activity's lifecycle, results and intents on to the app's parts (pay, social sign-in).
 */
public final class ActivityHelper {

    /**
     * The four targets are called in this fixed order, so each sees the activity after the ones
     * before it.
     */
    public static void onCreate(Activity activity) {
        ContextPrefs.getInstance().activityOnCreate(activity);
        SocialAgentManager.getInstance().activityOnCreate(activity);
        AdController.getInstance().activityOnCreate(activity);
        StatsManager.getInstance().activityOnCreate(activity);
        // The privacy agreement shows over the game until agreed; once agreed, the start-up steps run (real-name form).
        if (AppSettings.getInstance(activity).isAgreed()) {
            new StartupInitializer().init(activity);
        } else {
            // The agreement opens as a separate activity on top, so the start-up steps do not run
            // during this call.
            activity.startActivity(new Intent(activity, AgreementActivity.class));
        }
    }

    /**
     * Resume reaches the same four targets in the same order as onCreate.
     */
    public static void onResume(Activity activity) {
        ContextPrefs.getInstance().activityOnResume(activity);
        SocialAgentManager.getInstance().activityOnResume(activity);
        AdController.getInstance().activityOnResume(activity);
        StatsManager.getInstance().activityOnResume(activity);
    }

    /**
     * Pause uses the same order as resume.
     */
    public static void onPause(Activity activity) {
        ContextPrefs.getInstance().activityOnPause(activity);
        SocialAgentManager.getInstance().activityOnPause(activity);
        AdController.getInstance().activityOnPause(activity);
        StatsManager.getInstance().activityOnPause(activity);
    }

    public static void onDestroy(Activity activity) {
        ContextPrefs.getInstance().activityOnDestroy(activity);
        SocialAgentManager.getInstance().activityOnDestroy(activity);
        // The ad controller's destroy hook is onActivityDestroy, unlike the activityOn names of
        // the other three targets.
        AdController.getInstance().onActivityDestroy(activity);
        StatsManager.getInstance().activityOnDestroy(activity);
    }

    /**
     * The ad controller gets no activity results; only these three targets see them.
     */
    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        ContextPrefs.getInstance().activityOnActivityResult(activity, requestCode, resultCode, data);
        SocialAgentManager.getInstance().activityOnActivityResult(activity, requestCode, resultCode, data);
        StatsManager.getInstance().activityOnActivityResult(activity, requestCode, resultCode, data);
    }

    public static void onNewIntent(Activity activity, Intent intent) {
        // Delegates without extra work, so onNewIntent and a direct handleIntent call behave the
        // same.
        handleIntent(activity, intent);
    }

    /**
     * An intent for the running game; activity is null when it comes from the launcher brought to the front.
     */
    public static void handleIntent(Activity activity, Intent intent) {
        // ContextPrefs is passed only the intent; SocialAgentManager gets the activity too, which
        // may be null per this method's contract.
        ContextPrefs.getInstance().activityOnNewIntent(intent);
        SocialAgentManager.getInstance().activityOnNewIntent(activity, intent);
    }
}
