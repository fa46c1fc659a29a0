/*
 * Drives FeedAdLoader against TestAdServer and reads the outcome from the LoadEvents listener,
 * whose last recorded event names how loading ended. Each test serves the assets first. Without an
 * ad answer the load fails with the null-response error. With an answer, the ad's image is fetched
 * and stored locally. tearDown stops the server so no test sees another test's answer.
 */
package app.feed.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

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
public class FeedAdLoaderTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final LoadEvents listener = new LoadEvents();

    @After
    public void tearDown() {
        TestAdServer.stop();
    }

    @Test
    public void unreachableServerEndsInLoadFailed() throws Exception {
        TestAdServer.serveAssets(context);
        new FeedAdLoader().loadAd("pos-feed", listener);
        assertTrue(TestAdServer.await(listener.done));
        // With only the assets served, the ad request finds no answer, and the last event carries
        // the NULL_RESPONSE error value.
        assertEquals("failed " + Error.NULL_RESPONSE.value(), listener.events.get(listener.events.size() - 1));
    }

    @Test
    public void servedAdIsLoadedWithItsImageCached() throws Exception {
        TestAdServer.serveAssets(context);
        // The ad's single asset URL is on the loopback address, so the image fetch stays on this
        // machine.
        TestAdServer.serve(context, TestAdServer.answerWith("{\"id\":6,\"upId\":\"pos-feed\",\"assets\":[\"http://127.0.0.1/f.png\"]}"));
        FeedAdLoader loader = new FeedAdLoader();
        loader.loadAd("pos-feed", listener);
        assertTrue(TestAdServer.await(listener.done));
        assertEquals("cached", listener.events.get(listener.events.size() - 1));
        // After the cached event, the local image path kept in the loader's adInfo must name a
        // real file.
        assertTrue(new File(loader.adInfo.getImgLocalPath()).isFile());
    }
}
