/*
 * Tests RewardVideoAdLoader against TestAdServer. Without a served answer, the loader's request
 * goes out through the app's own queue and its first event is the null-response failure. With a
 * served answer and test-served assets, the load reports requested then loaded, and both the cover
 * image and the video get local files. The test then checks that a later download notice adds no
 * events. It also checks that showAd starts the reward activity and registers the interaction
 * listener under the ad's id in RewardCache.
 */
package ad.reward.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.miui.zeus.mimo.sdk.RewardVideoAd;
import com.miui.zeus.mimo.sdk.server.http.Error;

import ad.queue.LoadEvents;
import ad.queue.TestAdServer;
import app.device.util.ThreadPools;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class RewardVideoAdLoaderTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final LoadEvents listener = new LoadEvents();

    /**
     * Restores the app's queue and preloader, which serve and serveAssets swap in shared
     * singletons; without this, later tests would use this test's server.
     */
    @After
    public void tearDown() {
        TestAdServer.stop();
    }

    @Test
    public void unreachableServerEndsInLoadFailed() throws Exception {
        // Assets are served here too, so the failing load never tries a real download.
        TestAdServer.serveAssets(context);
        new RewardVideoAdLoader().loadAd("pos-reward", listener);
        assertTrue(TestAdServer.await(listener.done));
        assertEquals("failed " + Error.NULL_RESPONSE.value(), listener.events.get(0));
    }

    @Test
    public void servedAdIsLoadedWithItsAssetsCachedAndShown() throws Exception {
        TestAdServer.serveAssets(context);
        // Id 11 is the key RewardCache is checked under at the end; upId matches the placement
        // being loaded.
        TestAdServer.serve(context, TestAdServer.answerWith("{\"id\":11,\"upId\":\"pos-reward\","
                + "\"assets\":[\"http://127.0.0.1/cover.png\"],\"videoUrl\":\"http://127.0.0.1/video.mp4\"}"));
        RewardVideoAdLoader loader = new RewardVideoAdLoader();
        loader.loadAd("pos-reward", listener);
        assertTrue(TestAdServer.await(listener.done));
        assertEquals("requested", listener.events.get(0));
        assertEquals("loaded", listener.events.get(1));
        assertTrue(new File(loader.adInfo.getImgLocalPath()).isFile());
        assertTrue(new File(loader.adInfo.getVideoLocalPath()).isFile());
        // the load's own work ends on this single thread; what it posts has run once the main looper is idle
        ThreadPools.SCHEDULED_EXECUTOR.submit(() -> { }).get();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // Event count before the extra notice; an unrelated URL must not add a second loaded or
        // cached event.
        int told = listener.events.size();
        loader.resourceDownloader.notifyLoaded("http://127.0.0.1/other.png");
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals("a later download reports nothing more", told, listener.events.size());

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // An anonymous listener with no overrides; only its identity matters for the RewardCache
        // check.
        RewardVideoAd.RewardVideoInteractionListener interaction = new RewardVideoAd.RewardVideoInteractionListener() {
        };
        loader.showAd(activity, interaction);
        // Robolectric records started activities instead of launching them, so the next one must
        // be the SDK's reward activity.
        Intent started = Shadows.shadowOf(activity).getNextStartedActivity();
        assertNotNull(started);
        assertTrue(started.getComponent().getClassName().startsWith("com.miui.zeus.mimo.sdk.ad.reward.RewardVideoAdActivity"));
        assertSame(interaction, RewardCache.getInstance().getListener(11L));
    }
}
