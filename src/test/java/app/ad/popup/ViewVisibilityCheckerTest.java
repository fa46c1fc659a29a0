/*
 * Tests ViewVisibilityChecker, a task posted to the main-looper handler that calls its callback
 * when the view counts as shown. A laid-out view whose window reports VISIBLE is reported exactly
 * once over repeated polling. A view in Robolectric's default window, or one never attached, is
 * never reported. shown counts callbacks across both polls of a test.
 */
package app.ad.popup;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ViewVisibilityCheckerTest {
    /**
     * Reset for each test, since JUnit makes a new instance per test.
     */
    private int shown;

    /** Polls for about 0.8 s of real time (the checker's clock), letting the looper run its 100 ms posts. */
    private void poll(View view) throws InterruptedException {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new ViewVisibilityChecker(handler, view, () -> shown++));
        // Sixteen rounds give 16 × 50 ms = 0.8 s of wall time, while the looper advances 16 × 100
        // ms = 1.6 s, running each post the checker makes.
        for (int i = 0; i < 16; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** A laid-out box in the activity; windowShown says whether its window is shown (Robolectric's is not). */
    private View addBox(Activity activity, boolean windowShown) {
        // The anonymous subclass changes only getWindowVisibility; size and attachment are the
        // same for both kinds of box.
        View box = windowShown ? new View(activity) {
            @Override
            public int getWindowVisibility() {
                return VISIBLE;
            }
        } : new View(activity);
        ((FrameLayout) activity.findViewById(android.R.id.content)).addView(box, new FrameLayout.LayoutParams(200, 100));
        // idle runs the pending layout pass, so the box has its size before polling starts.
        shadowOf(Looper.getMainLooper()).idle();
        return box;
    }

    @Test
    public void visibleViewIsReportedShownOnce() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        poll(addBox(activity, true));
        assertEquals(1, shown);
    }

    @Test
    public void viewInHiddenWindowOrDetachedIsNeverReportedShown() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        poll(addBox(activity, false));
        // This view is never added to a layout, so it stays detached with zero size; the count
        // must still be 0 after both polls.
        poll(new View(activity));
        assertEquals(0, shown);
    }
}
