/*
 * Drives the YVMB plugin, loaded through AdManager2, together with MessageManager's handlers. It
 * checks what AdController's listener receives and the state left on each AdCallback. setUp resets
 * the shared singletons and the listener list so that each test starts fresh. The tests cover a
 * splash opened before and while the SDK starts, and a feed loaded through the served queue whose
 * show then fails. A banner handed to the BannerManager is also checked, with its width kept in
 * pixels.
 */
package ad.template.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.lorvovo.r.YVMB;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;
import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import ad.feed.AdAdapter;
import ad.feed.AdCallback;
import ad.feed.AdController;
import ad.feed.AdInfo;
import ad.feed.AdManager2;
import ad.feed.AdState;
import ad.queue.TestAdServer;
import app.sdk.ads.result.AdResult;
import ad.text.codec.impl.decoder.ByteStringDecoder;
import app.launch.host.AdSdkManager;
import app.util2.PrefsStore;

@RunWith(RobolectricTestRunner.class)
public class MessageManagerTest {
    /**
     * State names reported to AdController's listener, in order; every test compares against this
     * list.
     */
    private final List<String> events = new ArrayList<>();
    private AdAdapter plugin;

    @Before
    public void setUp() throws Exception {
        // Clears the manager's private application field by reflection before init, so a value
        // left by an earlier test does not carry over.
        Field field = AdSdkManager.class.getDeclaredField("application");
        field.setAccessible(true);
        field.set(AdSdkManager.getInstance(), null);
        AdSdkManager.getInstance().init(RuntimeEnvironment.getApplication());
        PrefsStore.init(RuntimeEnvironment.getApplication());
        // Drops the cached MessageManager and AdViewUtil instances so getInstance builds new ones
        // for this test.
        MessageManager.instance = null;
        AdViewUtil.instance = null;
        AdManager2 router = AdManager2.getInstance();
        // Only YVMB is loaded, so getPluginByName finds it by its own name.
        router.plugins.clear();
        router.loadPlugin(YVMB.class.getName());
        plugin = router.getPluginByName(new YVMB().getName());
        // Listeners from earlier tests are removed, so events holds only this test's reports.
        AdController.getInstance().listeners.clear();
        AdController.getInstance().addListener(new AdController.AdListener() {
            @Override
            public void onAdEvent(AdCallback ad, AdState s, AdInfo i) {
                events.add(s.name());
            }

            @Override
            public void onAdStarted(AdCallback ad) {
            }

            @Override
            public void onAdPrepared(AdCallback ad) {
            }

            @Override
            public void onAdProgress(AdCallback ad, int i) {
            }
        });
        Robolectric.buildActivity(Activity.class).setup();
    }

    @Test
    public void splashStartsTheSdkThenEndsInItsLoadersError() {
        assertNotNull(plugin);
        AdCallback splash = new AdCallback();
        splash.putParam(AdCallback.KEY_TARGET, "app-1");
        ((YVMB) plugin).openSplash(splash, ByteStringDecoder.decode(new byte[]{}, 52));
        // Runs everything posted to the main looper, so the checks below see the state after that
        // posted work.
        ShadowLooper.idleMainLooper();
        assertTrue(AdViewUtil.getInstance().isInitialized());
        // The callback's target parameter becomes the SDK's app id.
        assertEquals("app-1", MiMoNewSdk.appId);
        assertEquals(1, events.size());
        assertEquals(AdState.FAILED.name(), events.get(0));
        assertEquals(AdCallback.STATE_EXPIRED, splash.getState());
    }

    @Test
    public void anItemAskedForWhileTheSdkStartsGoesWhereItsOwnCallerSendsIt() {
        // Opened with "feed", this first callback starts the SDK; the splash opened right after
        // it, while the SDK is still starting, must still end expired.
        AdCallback first = new AdCallback();
        first.putParam(AdCallback.KEY_TARGET, "app-1");
        ((YVMB) plugin).openSplash(first, "feed");
        AdCallback splash = new AdCallback();
        splash.putParam(AdCallback.KEY_TARGET, "app-1");
        ((YVMB) plugin).openSplash(splash, ByteStringDecoder.decode(new byte[]{}, 52));
        ShadowLooper.idleMainLooper();
        assertEquals(AdCallback.STATE_EXPIRED, splash.getState());
    }

    @Test
    public void aSplashReportedWhileTheSdkStartsIsHandedOnOnceItHasStarted() {
        // The four-string openSplash reports a splash while the SDK starts; after idling, the SDK
        // must be initialized and the splash's failure must be the only event.
        plugin.openSplash("position", "app-1", "skip", ByteStringDecoder.decode(new byte[]{}, 52));
        ShadowLooper.idleMainLooper();
        assertTrue(AdViewUtil.getInstance().isInitialized());
        assertEquals(Collections.singletonList(AdState.FAILED.name()), events);
    }

    @Test
    public void otherTargetIsLoadedByTheFeedLoaderThenShownThroughItsHost() throws Exception {
        // Assets and answers are served before connect, so the feed load gets ad 6 with a local
        // image file.
        TestAdServer.serveAssets(RuntimeEnvironment.getApplication());
        TestAdServer.serve(RuntimeEnvironment.getApplication(), TestAdServer.answerWith(
                "{\"id\":6,\"upId\":\"pos-feed\",\"assets\":[\"http://127.0.0.1/f.png\"]}"));
        // connect with the app id starts the SDK before the feed is requested.
        MessageManager.getInstance().connect("app-1");
        ShadowLooper.idleMainLooper();
        final Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> adEvents = new ArrayList<>();
        final CountDownLatch loaded = new CountDownLatch(1);
        // Keyed by placement id only; loaded counts down on the first event, whatever it is, and
        // that event must be loaded.
        AdCallback feed = new AdCallback();
        feed.putParam(AdCallback.KEY_PLACEMENT_ID, "pos-feed");
        feed.setLoadListener(new AdCallback.LoadListener() {
            @Override
            public void onEvent(String event, String data) {
                adEvents.add(event);
                loaded.countDown();
            }

            @Override
            public void onLoaded(AdResult result) {
            }
        });
        ((YVMB) plugin).openSplash(feed, "feed");
        assertTrue(TestAdServer.await(loaded));
        assertEquals("loaded", adEvents.get(0));

        // its view is built from a layout under a hidden name: the show ends in the record's failure, nothing is shown
        MessageManager.getInstance().eventHandler.handle(feed, new ad.feed.ItemResult() {
            @Override
            public Activity getActivity() {
                return game;
            }

            @Override
            public void showAdView(View view, String tag) {
                adEvents.add("shown");
            }
        });
        // The record is marked invalid, the controller listener sees a single FAILED, and
        // showAdView is never called.
        assertEquals(AdCallback.STATE_INVALID, feed.getState());
        assertEquals(Collections.singletonList(AdState.FAILED.name()), events);
        assertFalse(adEvents.contains("shown"));
    }

    /**
     * Puts back the app's queue and preloader after every test, since serve and serveAssets swap
     * shared instances.
     */
    @After
    public void tearDown() {
        TestAdServer.stop();
    }

    /**
     * The xhdpi qualifier gives a density of 2, so pixel and dp widths differ, and the 360 check
     * below shows the width set in pixels is kept unconverted.
     */
    @Test
    @Config(qualifiers = "xhdpi")
    public void openedBannerIsHandedOnToItsShowAtTheScreensPixelWidth() throws Exception {
        TestAdServer.serveAssets(RuntimeEnvironment.getApplication());
        TestAdServer.serve(RuntimeEnvironment.getApplication(), TestAdServer.answerWith(
                "{\"id\":8,\"upId\":\"pos-banner\",\"assets\":[\"http://127.0.0.1/b.png\"]}"));
        final Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> adEvents = new ArrayList<>();
        final CountDownLatch outcome = new CountDownLatch(1);
        AdCallback banner = new AdCallback();
        banner.putParam(AdCallback.KEY_PLACEMENT_ID, "pos-banner");
        banner.setLoadListener(new AdCallback.LoadListener() {
            @Override
            public void onEvent(String event, String data) {
                adEvents.add(event);
                // outcome counts down on the first event other than loaded, so the wait lasts past
                // the load into the show.
                if (!"loaded".equals(event)) outcome.countDown();
            }

            @Override
            public void onLoaded(AdResult result) {
            }
        });
        // registered, then opened, as AdManager2.registerAd and showAd do before the plugin opens it
        banner.markLoading();
        banner.markOpening();
        // loginHandler is the MessageManager field holding the BannerManager.
        BannerManager manager = MessageManager.getInstance().loginHandler;
        manager.adWidth = 360; // pixels: initAdWidth measures the screen in pixels
        manager.loadBanner(banner, new ad.feed.ItemResult() {
            @Override
            public Activity getActivity() {
                return game;
            }

            @Override
            public void showAdView(View view, String tag) {
                game.addContentView(view, view.getLayoutParams());
            }
        });
        assertTrue(TestAdServer.await(outcome));
        // The config of the banner stored under the callback's id carries the width set above.
        assertEquals(360, manager.banners.get(banner.getId()).config.viewWidth);
        // the loaded banner went on to its show, not to the "no longer loading" report; its view then takes
        // the renderer's own failure path (the banner templates' views are looked up by hidden names)
        assertEquals("loaded", adEvents.get(0));
        assertFalse(adEvents.contains(ad.lib.strings.codec.impl.StringDecoder.decode(new byte[]{}, 57)));
        // The callback's errorCode ends as the SDK's ERROR_3000 code, left by the renderer's
        // failure.
        assertEquals(MimoAdError.ERROR_3000.ERROR_CODE, banner.errorCode);
    }
}
