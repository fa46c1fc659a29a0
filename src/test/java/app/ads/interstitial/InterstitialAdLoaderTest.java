package app.ads.interstitial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import com.miui.zeus.mimo.sdk.InterstitialAd;
import com.miui.zeus.mimo.sdk.server.http.Error;

import ad.queue.TestAdServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
public class InterstitialAdLoaderTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final List<String> events = new CopyOnWriteArrayList<>();
    private final CountDownLatch done = new CountDownLatch(1);
    private final InterstitialAd.InterstitialAdLoadListener listener = new InterstitialAd.InterstitialAdLoadListener() {
        @Override
        public void onAdRequestSuccess() {
            events.add("requested");
        }

        @Override
        public void onAdLoadSuccess() {
            events.add("loaded");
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
        new InterstitialAdLoader().loadAd("pos-interstitial", listener);
        assertTrue(TestAdServer.await(done));
        assertEquals("failed " + Error.NULL_RESPONSE.value(), events.get(0));
    }

    @Test
    public void servedAdIsLoadedWithItsImageCachedAndShown() throws Exception {
        TestAdServer.serveAssets(context);
        TestAdServer.serve(context, TestAdServer.answerWith("{\"id\":4,\"upId\":\"pos-interstitial\",\"assets\":[\"http://127.0.0.1/i.png\"]}"));
        InterstitialAdLoader loader = new InterstitialAdLoader();
        loader.loadAd("pos-interstitial", listener);
        assertTrue(TestAdServer.await(done));
        assertEquals("requested", events.get(0));
        assertEquals("loaded", events.get(1));
        assertTrue(new File(loader.adInfo.getImgLocalPath()).isFile());

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        loader.show(activity, new InterstitialAd.InterstitialAdInteractionListener() {
        });
        assertSame(loader.adInfo, loader.uiController.adInfo);
    }
}
