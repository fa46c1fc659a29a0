/*
 * Tests NativeAdLoader.loadAd for "pos-native" against TestAdServer. With nothing served, it
 * expects a failure code equal to Error.NULL_RESPONSE's value. With one ad answer, it expects a
 * NativeAdContent carrying the served id and brand. The listener stores either the ad or the boxed
 * code in events and counts down done, which the test awaits through TestAdServer.await.
 */
package app.ad.nativead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.miui.zeus.mimo.sdk.NativeAd;
import com.miui.zeus.mimo.sdk.server.http.Error;

import ad.queue.TestAdServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
public class NativeAdLoaderTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Holds either the loaded NativeAdContent or the Integer failure code, so each test casts or
     * compares the first entry.
     */
    private final List<Object> events = new CopyOnWriteArrayList<>();
    /**
     * Count of one: the first callback of either kind releases the waiting test.
     */
    private final CountDownLatch done = new CountDownLatch(1);
    private final NativeAd.NativeAdLoadListener listener = new NativeAd.NativeAdLoadListener() {
        @Override
        public void onAdLoadSuccess(NativeAdContent ad) {
            events.add(ad);
            done.countDown();
        }

        @Override
        public void onAdLoadFailed(int code, String message) {
            events.add(code);
            done.countDown();
        }
    };

    @After
    public void tearDown() {
        // Stopping the server after each test keeps one test's answer from serving the next.
        TestAdServer.stop();
    }

    @Test
    public void unreachableServerEndsInLoadFailed() throws Exception {
        // Nothing is served in this test, and it expects the loader's request to end in
        // NULL_RESPONSE.
        new NativeAdLoader().loadAd("pos-native", listener);
        assertTrue(TestAdServer.await(done));
        assertEquals(Error.NULL_RESPONSE.value(), events.get(0));
    }

    @Test
    public void servedAdIsHandedOver() throws Exception {
        // The id 5 and brand "b" in this JSON are what getAdInfo must hand back below.
        TestAdServer.serve(context, TestAdServer.answerWith("{\"id\":5,\"upId\":\"pos-native\",\"brand\":\"b\"}"));
        new NativeAdLoader().loadAd("pos-native", listener);
        assertTrue(TestAdServer.await(done));
        NativeAdContent ad = (NativeAdContent) events.get(0);
        assertEquals(5L, ad.getAdInfo().getId());
        assertEquals("b", ad.getAdInfo().getBrand());
    }
}
