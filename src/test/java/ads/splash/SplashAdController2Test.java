/*
 * Tests SplashAdController2.loadSplashAd against TestAdServer, with a LoadEvents listener whose
 * done latch each test awaits. With only assets served, the test expects a failure carrying
 * Error.NULL_RESPONSE's value. With an ad answer for "pos-splash", it expects "loaded" and the
 * ad's image saved in the controller's image cache. tearDown stops the server after each test.
 */
package ads.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.FrameLayout;

import com.miui.zeus.mimo.sdk.server.http.Error;

import ad.queue.LoadEvents;
import ad.queue.TestAdServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class SplashAdController2Test {
    private final Context context = RuntimeEnvironment.getApplication();
    private final LoadEvents listener = new LoadEvents();

    @After
    public void tearDown() {
        TestAdServer.stop();
    }

    @Test
    public void unreachableServerEndsInLoadFailed() throws Exception {
        // Only assets are served and no ad answer is set, which this test expects to end in the
        // NULL_RESPONSE failure.
        TestAdServer.serveAssets(context);
        new SplashAdController2().loadSplashAd(new FrameLayout(context), "pos-splash", listener);
        assertTrue(TestAdServer.await(listener.done));
        assertEquals("failed " + Error.NULL_RESPONSE.value(), listener.events.get(0));
    }

    @Test
    public void servedAdIsLoadedWithItsImageCached() throws Exception {
        TestAdServer.serveAssets(context);
        // The answer's upId matches the position loaded below, and its single asset URL is the one
        // the cache assert looks up.
        TestAdServer.serve(context, TestAdServer.answerWith("{\"id\":2,\"upId\":\"pos-splash\",\"assets\":[\"http://127.0.0.1/splash.png\"]}"));
        SplashAdController2 controller = new SplashAdController2();
        controller.loadSplashAd(new FrameLayout(context), "pos-splash", listener);
        assertTrue(TestAdServer.await(listener.done));
        assertEquals("loaded", listener.events.get(0));
        // getCachedPath maps the URL to a local path, and isFile proves the image was actually
        // written there.
        assertTrue(new File(controller.imageCache.getCachedPath("http://127.0.0.1/splash.png")).isFile());
    }
}
