/*
 * Tests SplashAdController.showAd under Robolectric's paused main looper. A shown ad puts an
 * EventRecordRelativeLayout in the container, reports show, and dismisses itself once six seconds
 * of looper time pass. Calling destroy mid-countdown leaves no task scheduled. An ad with no image
 * path adds nothing and reports failure 3000. Every listener callback appends a short string to
 * events, so each test compares the whole sequence.
 */
package ads.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;

import com.miui.zeus.mimo.sdk.SplashAd;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.view.EventRecordRelativeLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SplashAdControllerTest {
    /**
     * JUnit makes a new instance for each test, so this list starts empty every time.
     */
    private final List<String> events = new ArrayList<>();

    private final SplashAd.SplashAdListener listener = new SplashAd.SplashAdListener() {
        @Override
        public void onAdLoaded() {
            events.add("loaded");
        }

        @Override
        public void onAdLoadFailed(int code, String message) {
            events.add("failed " + code);
        }

        @Override
        public void onAdShow() {
            events.add("show");
        }

        @Override
        public void onAdClick() {
            events.add("click");
        }

        @Override
        public void onAdDismissed() {
            events.add("dismissed");
        }

        @Override
        public void onAdRenderFailed() {
            events.add("render failed");
        }
    };

    /** Shows an ad whose image is on disk in the given container. */
    private SplashAdController showOnScreen(FrameLayout container, long id) {
        BaseAdInfo info = new BaseAdInfo();
        info.id = id;
        // Besides the id, only imgLocalPath is set; the bare BaseAdInfo in the third test has
        // neither, and that is the case that fails.
        info.imgLocalPath = container.getContext().getCacheDir() + "/splash.png";
        SplashAdController controller = new SplashAdController();
        controller.showAd(info, container, listener);
        return controller;
    }

    /**
     * The activity is set up and the container made its content, so the container is attached to a
     * window before showAd runs.
     */
    private static FrameLayout newScreen() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        return container;
    }

    @Test
    public void splashRendersInTheContainerAndDismissesItselfAfterItsTime() {
        FrameLayout container = newScreen();
        showOnScreen(container, 31);
        // idle runs only work that is due now, so the show callback arrives without the countdown
        // moving forward.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, container.getChildCount());
        assertTrue(container.getChildAt(0) instanceof EventRecordRelativeLayout);
        assertEquals("[show]", events.toString());

        // Six seconds of looper time runs past the ad's display time, after which dismissed is
        // appended.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals("[show, dismissed]", events.toString());
    }

    @Test
    public void destroyWhileShowingStopsTheCountdown() {
        SplashAdController controller = showOnScreen(newScreen(), 32);
        // Two seconds in, the countdown is still pending, so destroy below happens mid-show.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        controller.destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Robolectric reports Duration.ZERO when no task is queued, so this shows destroy removed
        // the pending countdown work.
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    @Test
    public void adWithoutItsImageRendersNothingAndTellsItsListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        // This container is never made the activity's content, and the info has no image path.
        new SplashAdController().showAd(new BaseAdInfo(), container, listener);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, container.getChildCount());
        // The failure is the only event: no show or render failed comes before it.
        assertEquals("[failed 3000]", events.toString());
    }
}
