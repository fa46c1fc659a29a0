package app.feed.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.miui.zeus.mimo.sdk.FeedAd;
import com.miui.zeus.mimo.sdk.server.http.Error;

import ad.queue.TestAdServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
public class FeedAdLoaderTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final List<String> events = new CopyOnWriteArrayList<>();
    private final CountDownLatch done = new CountDownLatch(1);
    private final FeedAd.FeedLoadListener listener = new FeedAd.FeedLoadListener() {
        @Override
        public void onAdRequestSuccess() {
            events.add("requested");
        }

        @Override
        public void onAdResourceCached() {
            events.add("cached");
            done.countDown();
        }

        @Override
        public void onAdLoadFailed(int code, String message) {
            events.add("failed " + code);
            done.countDown();
        }
    };

    @After
    public void tearDown() {
        TestAdServer.stop();
    }

    @Test
    public void unreachableServerEndsInLoadFailed() throws Exception {
        TestAdServer.serveAssets(context);
        new FeedAdLoader().loadAd("pos-feed", listener);
        assertTrue(TestAdServer.await(done));
        assertEquals("failed " + Error.NULL_RESPONSE.value(), events.get(events.size() - 1));
    }

    @Test
    public void servedAdIsLoadedWithItsImageCached() throws Exception {
        TestAdServer.serveAssets(context);
        TestAdServer.serve(context, TestAdServer.answerWith("{\"id\":6,\"upId\":\"pos-feed\",\"assets\":[\"http://127.0.0.1/f.png\"]}"));
        FeedAdLoader loader = new FeedAdLoader();
        loader.loadAd("pos-feed", listener);
        assertTrue(TestAdServer.await(done));
        assertEquals("cached", events.get(events.size() - 1));
        assertTrue(new File(loader.adInfo.getImgLocalPath()).isFile());
    }
}
