/*
 * Tests BannerAdManager's load, image caching and refresh timer. A failing load reports the
 * null-response code. A served ad becomes currentAd with a cached image and the answer's refresh
 * interval. Caching a further ad's image leaves the preloader's listener count unchanged. The last
 * test runs refreshTask directly on a banner that is not shown. It checks that the count is kept,
 * the task is scheduled again on mainHandler, and destroy removes it.
 */
package ad.sdk.core.base.internal.banner.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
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
public class BannerAdManagerTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final LoadEvents listener = new LoadEvents();

    @After
    public void tearDown() {
        TestAdServer.stop();
    }

    @Test
    public void unreachableServerEndsInLoadFailed() throws Exception {
        TestAdServer.serveAssets(context);
        new BannerAdManager().loadAd("pos-banner", listener);
        assertTrue(TestAdServer.await(listener.done));
        assertEquals("failed " + Error.NULL_RESPONSE.value(), listener.events.get(0));
    }

    @Test
    public void servedAdIsLoadedWithItsImageCached() throws Exception {
        TestAdServer.serveAssets(context);
        // The asset URL is written by the served downloader into a cache file, so getImgLocalPath
        // must point to an existing file.
        TestAdServer.serve(context, TestAdServer.answerWith("{\"id\":8,\"upId\":\"pos-banner\",\"assets\":[\"http://127.0.0.1/b.png\"]}"));
        BannerAdManager manager = new BannerAdManager();
        manager.loadAd("pos-banner", listener);
        assertTrue(TestAdServer.await(listener.done));
        assertEquals("loaded", listener.events.get(0));
        assertEquals(8L, manager.currentAd.getId());
        assertTrue(new File(manager.currentAd.getImgLocalPath()).isFile());
        // the answer's refresh settings are kept for the auto-refresh
        assertEquals(30000L, manager.currentAd.getRefreshInterval());

        // a refresh's image that is not cached yet is fetched once, and its listener goes with it
        int listeners = manager.preloader.listeners.size();
        // The new ad has only an image asset, at a URL other than b.png, so it is not cached yet.
        BaseAdInfo next = new BaseAdInfo();
        next.assets = java.util.Collections.singletonList("http://127.0.0.1/b2.png");
        manager.cacheAssetImage(next);
        assertTrue(new File(next.getImgLocalPath()).isFile());
        assertEquals(listeners, manager.preloader.listeners.size());
    }

    @Test
    public void refreshIsRescheduledWhileTheBannerIsHidden() {
        BannerAdManager manager = new BannerAdManager();
        manager.currentAd = new BaseAdInfo();
        // Two refreshes left and a one-minute delay, set directly; the assertion below expects the
        // count still at 2 after a run.
        manager.remainingCount = 2;
        manager.refreshDelay = 60000;
        manager.refreshTask.run();
        // not visible: nothing is fetched, and the next check stays scheduled
        assertEquals(2, manager.remainingCount);
        assertTrue(manager.mainHandler.hasCallbacks(manager.refreshTask));
        // destroy must remove the pending callback, so no refresh runs after the manager is gone.
        manager.destroy();
        assertFalse(manager.mainHandler.hasCallbacks(manager.refreshTask));
    }
}
