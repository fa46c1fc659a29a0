/*
 * Exercises AppActivity through Robolectric's lifecycle controller and checks what it hands to
 * shared singletons. Deep-link extras and URI query parameters land in AdController's
 * deeplinkParams. SdkManager holds the activity until destroy. SdkBridge can start a page from the
 * running game. A return to the foreground clears AdController.pendingShow unless the ad_close
 * extra is "1". These singletons outlive each test, so the parameter map is cleared before every
 * test.
 */
package org.telrorix.w;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import androidx.lifecycle.Lifecycle;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import ad.feed.AdController;
import app.cache.network.SdkManager;
import app.launch.host.AdSdkManager;
import com.app.sdk.SdkBridge;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

    @Before
    public void clearParams() {
        AdController.getInstance().deeplinkParams.clear();
    }

    /**
     * Builds the launch intent every test uses: a URI whose query is level=3, the extra
     * channel=push and the given ad_close value.
     */
    private static Intent game(String adClose) {
        return new Intent(RuntimeEnvironment.getApplication(), AppActivity.class)
                .setData(Uri.parse("http://example.invalid/open?level=3"))
                .putExtra("channel", "push")
                .putExtra("ad_close", adClose);
    }

    @Test
    public void theGameActivityLivesThroughTheLifecycleDelegate() {
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class, game("0")).setup();
        AppActivity activity = controller.get();

        // setup() takes the activity through create, start and resume, so the lifecycle must
        // report RESUMED.
        assertEquals(Lifecycle.State.RESUMED, activity.getLifecycle().getCurrentState());
        // Deep-link extras and the URI's query reach the ad part's parameters.
        assertEquals("push", AdController.getInstance().deeplinkParams.get("channel"));
        assertEquals("3", AdController.getInstance().deeplinkParams.get("level"));

        controller.pause().stop();
        assertEquals(Lifecycle.State.CREATED, activity.getLifecycle().getCurrentState());
        // Stopping does not release the activity: SdkManager's private field, read by reflection,
        // still holds it.
        assertSame(activity, ReflectionHelpers.getField(SdkManager.getInstance(), "activity"));
        controller.destroy();
        assertEquals(Lifecycle.State.DESTROYED, activity.getLifecycle().getCurrentState());
        // The destroy reaches the parts: the pay layer lets go of the destroyed activity.
        assertNull(ReflectionHelpers.getField(SdkManager.getInstance(), "activity"));
    }

    @Test
    public void theEnginesPageLaunchStartsFromTheRunningGame() {
        AdSdkManager.getInstance().init(RuntimeEnvironment.getApplication()); // this test's Application, as at the start
        AppActivity activity = Robolectric.buildActivity(AppActivity.class, game("0")).setup().get();
        // Drains every intent queued during start-up, so the assertion below sees only what
        // launchPage2 starts.
        while (Shadows.shadowOf(activity).getNextStartedActivity() != null) {
            // the agreement screen the first start opens
        }

        SdkBridge.launchPage2(3, "page", "link");
        assertNotNull(Shadows.shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aNewIntentForAnotherActivityBringsNoParameters() {
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class, game("0")).setup();
        // Cleared again so that only the effects of the new intents are checked.
        AdController.getInstance().deeplinkParams.clear();

        // An intent naming another class leaves the parameters untouched, even though it carries a
        // channel extra.
        controller.newIntent(new Intent().setClassName(RuntimeEnvironment.getApplication(), "com.other.Screen").putExtra("channel", "other"));
        assertFalse(AdController.getInstance().deeplinkParams.containsKey("channel"));

        // An intent for AppActivity itself refreshes the parameters, replacing push with again.
        controller.newIntent(game("0").putExtra("channel", "again"));
        assertEquals("again", AdController.getInstance().deeplinkParams.get("channel"));
    }

    @Test
    public void returningToTheForegroundAsksForTheInterstitialUnlessTheLinkHidesIt() {
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class, game("0")).setup();
        controller.pause().stop();
        // The flag is set by hand between stop and restart, so the resume alone decides whether it
        // is consumed.
        AdController.getInstance().pendingShow = true;
        controller.restart().start().resume();
        assertFalse(AdController.getInstance().pendingShow);

        // With ad_close set to 1, the same return to the foreground leaves the flag set.
        ActivityController<AppActivity> hidden = Robolectric.buildActivity(AppActivity.class, game("1")).setup();
        hidden.pause().stop();
        AdController.getInstance().pendingShow = true;
        hidden.restart().start().resume();
        assertTrue(AdController.getInstance().pendingShow);
    }
}
