package app.singleton;

import android.content.Context;

import com.sytebex.StartupInitializer;

import app.util2.PrefsStore;

/**
 * The privacy agreement's answer, kept across starts. exit() leaves the agreement agreed and goes on to the
 * start-up steps (StartupInitializer: real-name screen or notice); reset() leaves it unanswered, so it is shown
 * again at the next start.
 */
public class AppSettings {
    private static final String KEY_AGREED = "agreement_agreed";
    private static AppSettings instance;

    /** Ad shown when the agreement is left; none is set up by this app. */
    public AdHelper adHelper;
    private Context context;

    public static synchronized AppSettings getInstance(Context context) {
        if (instance == null) {
            instance = new AppSettings();
        }
        instance.context = context;
        return instance;
    }

    public boolean isAgreed() {
        return PrefsStore.getBoolean(KEY_AGREED, false);
    }

    public void exit() {
        PrefsStore.putBoolean(KEY_AGREED, true);
        new StartupInitializer().init(context);
    }

    public void reset() {
        PrefsStore.remove(KEY_AGREED);
    }

    public interface AdHelper {
        void destroy();

        void showExitAd();
    }
}
