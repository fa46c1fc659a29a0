/*
 * Drives InterstitialAdLoader against TestAdServer. With only asset serving set up, the load is
 * expected to fail with the null-response error code. With an ad answer served, the loader reports
 * a request and then a load, stores the image as a file on disk, and on show passes its ad info
 * object to its UI controller. LoadEvents records callbacks as strings, and its done latch lets
 * each test wait until loading ends.
 */
package app.ads.interstitial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import com.miui.zeus.mimo.sdk.InterstitialAd;
import com.miui.zeus.mimo.sdk.server.http.Error;

import ad.queue.LoadEvents;
import ad.queue.TestAdServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class InterstitialAdLoaderTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Created anew for each test method, so its event list and latch start fresh.
     */
    private final LoadEvents listener = new LoadEvents();

    @After
    public void tearDown() {
        TestAdServer.stop();
    }

    @Test
    public void unreachableServerEndsInLoadFailed() throws Exception {
        // Assets are served but no ad answer is set, so the test expects the first event to be a
        // failure carrying NULL_RESPONSE's code.
        TestAdServer.serveAssets(context);
        new InterstitialAdLoader().loadAd("pos-interstitial", listener);
        assertTrue(TestAdServer.await(listener.done));
        assertEquals("failed " + Error.NULL_RESPONSE.value(), listener.events.get(0));
    }

    @Test
    public void servedAdIsLoadedWithItsImageCachedAndShown() throws Exception {
        TestAdServer.serveAssets(context);
        // The JSON answer has id 4, an upId equal to the position passed to loadAd, and a single
        // asset URL.
        TestAdServer.serve(context, TestAdServer.answerWith("{\"id\":4,\"upId\":\"pos-interstitial\",\"assets\":[\"http://127.0.0.1/i.png\"]}"));
        InterstitialAdLoader loader = new InterstitialAdLoader();
        loader.loadAd("pos-interstitial", listener);
        assertTrue(TestAdServer.await(listener.done));
        assertEquals("requested", listener.events.get(0));
        assertEquals("loaded", listener.events.get(1));
        // The local image path must name an existing regular file, showing the asset was
        // downloaded and cached.
        assertTrue(new File(loader.adInfo.getImgLocalPath()).isFile());

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The anonymous listener overrides nothing, which compiles only because the interface has
        // no abstract methods left to implement.
        loader.show(activity, new InterstitialAd.InterstitialAdInteractionListener() {
        });
        // assertSame requires that show hands the controller the loader's own ad info object, not
        // a copy.
        assertSame(loader.adInfo, loader.uiController.adInfo);
    }
}
