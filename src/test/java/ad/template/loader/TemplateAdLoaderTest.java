/*
 * Tests TemplateAdLoader. With no served answer the load fails with the null-response code. With a
 * served ad carrying an h5Template, the load reports loaded and adInfo holds the id and template.
 * Show then calls onAdShow and leaves an HtmlAdView as the container's first child. No assets are
 * served, since this ad has no images.
 */
package ad.template.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.FrameLayout;

import com.miui.zeus.mimo.sdk.TemplateAd;
import com.miui.zeus.mimo.sdk.server.http.Error;

import ad.queue.LoadEvents;
import ad.queue.TestAdServer;
import app.ad.template.web.HtmlAdView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
public class TemplateAdLoaderTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final LoadEvents listener = new LoadEvents();

    @After
    public void tearDown() {
        TestAdServer.stop();
    }

    @Test
    public void unreachableServerEndsInLoadFailed() throws Exception {
        TemplateAdLoader loader = new TemplateAdLoader();
        loader.load("pos-template", listener);
        assertTrue(TestAdServer.await(listener.done));
        assertEquals("failed " + Error.NULL_RESPONSE.value(), listener.events.get(0));
    }

    @Test
    public void servedAdIsLoaded() throws Exception {
        // The ad carries only an id, its placement and an inline HTML template, which show
        // renders.
        TestAdServer.serve(context, TestAdServer.answerWith("{\"id\":3,\"upId\":\"pos-template\",\"h5Template\":\"<p>ad</p>\"}"));
        TemplateAdLoader loader = new TemplateAdLoader();
        loader.load("pos-template", listener);
        assertTrue(TestAdServer.await(listener.done));
        assertEquals("loaded", listener.events.get(0));
        assertEquals(3L, loader.adInfo.getId());
        assertEquals("<p>ad</p>", loader.adInfo.getH5Template());

        // Counted down by onAdShow; TestAdServer.await idles the main looper while waiting, so
        // work posted by show can run.
        final CountDownLatch shown = new CountDownLatch(1);
        FrameLayout container = new FrameLayout(context);
        loader.show(container, new TemplateAd.TemplateAdInteractionListener() {
            @Override
            public void onAdShow() {
                shown.countDown();
            }

            @Override
            public void onAdClick() {
            }

            @Override
            public void onAdDismissed() {
            }

            @Override
            public void onAdRenderFailed(int code, String message) {
                // A render failure is kept in the load listener's events for inspection; it does
                // not count down shown, so the wait would time out.
                listener.events.add("render failed " + code);
            }
        });
        assertTrue(TestAdServer.await(shown));
        // The container's first child must be the HTML view that show added.
        assertTrue(container.getChildAt(0) instanceof HtmlAdView);
    }
}
