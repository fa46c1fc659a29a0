/*
 * Robolectric tests of the ad routing path. Ads registered with AdManager2 as JSON are loaded by a
 * plugin that AdManager2 loads by class name, shown into the foreground activity, and closed or
 * destroyed through that same plugin. AdController adds showing by tag, fan-out of load results to
 * listeners, and a gate on showing at foreground. setUp resets singleton and static state before
 * each test. Further tests cover policy blocking and whitelisting, removal of expired ads,
 * EventTracker's counters, delayed loading, and finish-event dispatch.
 */
package ad.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.klviqc.qnjdus;
import com.vffonc.nbitec;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.di.ServiceLocator;
import app.launch.host.AdSdkManager;
import app.sdk.core.base.di.service.AdPolicy;
import core.strings.ByteStringDecoder;
import core.strings.StringDecoder;

@RunWith(RobolectricTestRunner.class)
public class AdFeedTest {

    /** A plugin as AdManager2 loads one by class name: it records what the router hands it. */
    public static class RecordingPlugin extends AdAdapter {
        /**
         * Static so the test can read what the router's own plugin instance recorded; setUp clears
         * it.
         */
        static final List<String> calls = new ArrayList<>();
        /**
         * The host passed with the latest open, used to check which activity the ad was shown
         * into.
         */
        static AdActivityHost lastHost;

        @Override
        public String getName() {
            return "recording";
        }

        @Override
        public void loadAD(AdCallback ad) {
            calls.add("load:" + ad.getAdId());
        }

        @Override
        public void checkAD(AdCallback ad) {
            calls.add("check:" + ad.getAdId());
        }

        @Override
        public void openAD(AdCallback ad, AdActivityHost host) {
            calls.add("open:" + ad.getAdId());
            lastHost = host;
        }

        @Override
        public void closeAD(AdCallback ad) {
            calls.add("close:" + ad.getAdId());
        }

        @Override
        public void clearTimeOutAd(AdCallback ad) {
            calls.add("clear:" + ad.getAdId());
        }
    }

    private AdManager2 router;
    private AdController controller;
    private Activity game;
    private ActivityController<Activity> gameController;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Sets AdSdkManager's private application field to null by reflection before init. This
        // way each test's init starts with no application held from an earlier test.
        Field field = AdSdkManager.class.getDeclaredField("application");
        field.setAccessible(true);
        field.set(AdSdkManager.getInstance(), null);
        AdSdkManager.getInstance().init(app);
        router = AdManager2.getInstance();
        // Clears the routers' collections and the controller's listeners and flags, so
        // registrations and counts from earlier tests don't carry over.
        router.plugins.clear();
        router.adInfos.clear();
        router.layoutCache.clear();
        controller = AdController.getInstance();
        controller.listeners.clear();
        controller.pendingShow = false;
        controller.activeCount = 0;
        RecordingPlugin.calls.clear();
        RecordingPlugin.lastHost = null;
        qnjdus.calls.clear();
        // The baseline is permit false, adSwitch 1 and no ad policy. Tests that need other values
        // set them, and some restore them afterwards.
        qnjdus.permit = false;
        nbitec.adSwitch = 1;
        ServiceLocator.adPolicy = null;
        // This is the only plugin loaded, which is why the first test expects plugins.size() to be
        // 1.
        router.loadPlugin(RecordingPlugin.class.getName());
        // setup() drives the activity through to resumed, making it the foreground activity that
        // the router shows ads into.
        gameController = Robolectric.buildActivity(Activity.class).setup();
        game = gameController.get();
    }

    /**
     * Builds the tag that requestAd, showAd, closeAdByTag and destroyAd take: a one-field object
     * holding the id under KEY_ID. For example, tag(7) holds 7.
     */
    private static String tag(int id) throws Exception {
        return new JSONObject().put(AdCallback.KEY_ID, id).toString();
    }

    /**
     * Registers an ad bound to the recording plugin, then idles the main looper so anything
     * registration posted there has run. Returns the router's stored AdCallback, or null if it was
     * not kept.
     */
    private AdCallback register(int id, String posId) throws Exception {
        JSONObject json = new JSONObject().put(AdCallback.KEY_ID, id).put(AdCallback.KEY_PLUGIN, "recording")
                .put(AdCallback.KEY_NAME, "banner-slot").put(AdCallback.KEY_TYPE, "banner-type")
                .put(AdCallback.KEY_POS_ID, posId);
        router.registerAd(json.toString());
        ShadowLooper.idleMainLooper();
        return router.getAdInfoById(id);
    }

    @Test
    public void registeredAdIsLoadedByItsPluginAndShownIntoTheGameActivity() throws Exception {
        assertEquals(1, router.plugins.size());
        AdCallback ad = register(7, "pos-7");
        assertNotNull(ad);
        // Right after registration the ad is loading, and the plugin's first recorded call is its
        // load.
        assertEquals(AdCallback.STATE_LOADING, ad.getState());
        assertEquals("load:7", RecordingPlugin.calls.get(0));

        router.requestAd(tag(7));
        // The open reaches the plugin only after the main looper has run.
        ShadowLooper.idleMainLooper();
        assertTrue(RecordingPlugin.calls.contains("open:7"));

        assertSame(game, RecordingPlugin.lastHost.getActivity());
    }

    @Test
    public void adByPositionGoesThroughControllerToThePlugin() throws Exception {
        register(8, "pos-8");
        // showAd returns true for a registered id and false for an unknown one such as 99.
        assertTrue(controller.showAd(tag(8)));
        ShadowLooper.idleMainLooper();
        assertTrue(RecordingPlugin.calls.contains("open:8"));

        assertFalse(controller.showAd(tag(99)));
    }

    @Test
    public void loaderResultsReachTheControllersListeners() throws Exception {
        final List<String> events = new ArrayList<>();
        // onAdStarted records "loaded" and onAdPrepared records "dismissed". The labels follow the
        // callbacks that onLoaded and onDismissed reach, as the assertions below show.
        controller.addListener(new AdController.AdListener() {
            @Override
            public void onAdEvent(AdCallback ad, AdState s, AdInfo i) {
                events.add("event:" + s + ":" + i.getDesc());
            }

            @Override
            public void onAdStarted(AdCallback ad) {
                events.add("loaded");
            }

            @Override
            public void onAdPrepared(AdCallback ad) {
                events.add("dismissed");
            }

            @Override
            public void onAdProgress(AdCallback ad, int i) {
                events.add("progress:" + i);
            }
        });
        AdCallback ad = register(9, "pos-9");
        ad.onSuccess();
        // onSuccess sends a progress event carrying EVENT_NOTIFY. Removing it makes the later
        // indexes start at onLoaded's event.
        assertEquals("progress:" + AdCallback.EVENT_NOTIFY, events.remove(0));
        ad.onLoaded();
        // onError's fourth argument becomes the AdInfo description seen as "detail", with state
        // FAILED.
        ad.onError("load", "no fill", "3000", "detail");
        ad.onDismissed();
        assertEquals("loaded", events.get(0));
        assertEquals("event:FAILED:detail", events.get(1));
        assertEquals("dismissed", events.get(2));
        // The same results also reach qnjdus, keyed by ad id 9 and, for the state, FAILED's
        // ordinal.
        assertTrue(qnjdus.calls.contains("state:9:" + AdState.FAILED.ordinal()));
        assertTrue(qnjdus.calls.contains("dismissed:9"));
    }

    @Test
    public void closeAndDestroyGoToThePluginAndDropTheAd() throws Exception {
        register(10, "pos-10");
        // closeAdByTag reaches the plugin's closeAD without idling. destroyAd's clear and the ad's
        // removal are checked only after the main looper runs.
        router.closeAdByTag(tag(10));
        assertTrue(RecordingPlugin.calls.contains("close:10"));

        router.destroyAd(tag(10));
        ShadowLooper.idleMainLooper();
        assertTrue(RecordingPlugin.calls.contains("clear:10"));
        assertNull(router.getAdInfoById(10));
    }

    @Test
    public void foregroundAdShowsOnlyAfterBackgroundAndWithPermit() {
        // Pausing and stopping the game activity sets pendingShow.
        gameController.pause().stop();
        assertTrue(controller.pendingShow);

        // Sets a start time 16 seconds in the past with timeExpired false. Because permit is still
        // false, onForeground does not preload.
        controller.startTime = System.currentTimeMillis() - TimeUnit.SECONDS.toMillis(16);
        controller.timeExpired = false;
        controller.onForeground();
        assertFalse(qnjdus.calls.contains("preload"));

        // With pendingShow set again and permit true, onForeground preloads and clears
        // pendingShow.
        controller.pendingShow = true;
        qnjdus.permit = true;
        controller.onForeground();
        assertTrue(qnjdus.calls.contains("preload"));
        assertFalse(controller.pendingShow);
    }

    @Test
    public void blockedSwitchedOffAndExpiredAdsAreNotShown() throws Exception {
        AdCallback ad = register(11, "pos-11");
        // A policy that is enabled and blocks only pos-11.
        ServiceLocator.adPolicy = new AdPolicy() {
            @Override
            public boolean isEnabled() {
                return true;
            }

            @Override
            public boolean isBlocked(String posId) {
                return "pos-11".equals(posId);
            }

            @Override
            public void refresh() {
            }
        };
        // The blocked ad fails to show and is marked invalid. The whitelist param then lets the
        // same ad show despite the policy.
        assertFalse(router.showAd(ad, null));
        assertEquals(AdCallback.STATE_INVALID, ad.getState());
        ad.putParam(AdCallback.KEY_WHITELIST, "1");
        assertTrue(router.showAd(ad, null));
        // Restores the null policy so the switch check below sees no blocking.
        ServiceLocator.adPolicy = null;

        // With adSwitch at 0, controller.showAd refuses even the registered ad 11.
        nbitec.adSwitch = 0;
        assertFalse(controller.showAd(tag(11)));
        nbitec.adSwitch = 1;

        // After release, removeExpiredAds drops ad 11 and keeps the freshly registered ad 12.
        ad.release();
        register(12, "pos-12");
        router.removeExpiredAds();
        assertNull(router.getAdInfoById(11));
        assertNotNull(router.getAdInfoById(12));
    }

    @Test
    public void strikeRingBlocksAtSixHitsAndCountsTheSlotItReplaces() {
        EventTracker tracker = new EventTracker();
        // Five hits leave strikes at 5. The sixth hit resets both strikes and sequence to 0.
        for (int i = 0; i < 5; i++) tracker.trackEvent("hit");
        assertEquals(5, tracker.strikes);
        tracker.trackEvent("hit");
        assertEquals(0, tracker.strikes);
        assertEquals(0, tracker.sequence);

        // Four rounds of one hit plus three releases end at 4 strikes. One further release then
        // brings strikes to 3.
        for (int i = 0; i < 4; i++) {
            tracker.trackEvent("hit");
            for (int j = 0; j < 3; j++) tracker.releaseSlot("hit");
        }
        assertEquals(4, tracker.strikes);
        tracker.releaseSlot("hit");
        assertEquals(3, tracker.strikes);

        // A hundred requests bring windowCount to 100, and the 101st resets it to 0.
        for (int i = 0; i < 100; i++) tracker.trackRequest("req");
        assertEquals(100, tracker.windowCount);
        tracker.trackRequest("req");
        assertEquals(0, tracker.windowCount);
    }

    @Test
    public void delayedLoadIsDispatchedOnce() throws Exception {
        AdCallback ad = new AdCallback();
        ad.parse(new JSONObject().put(AdCallback.KEY_ID, 13).put(AdCallback.KEY_TYPE, "unknown").toString());
        // A plain adapter with setDelayLoadAdTime(1) loads an ad of unknown type. After the main
        // looper advances one second, the ad is invalid and nothing is left scheduled, so the
        // delayed load ran once and was not posted again.
        AdAdapter adapter = new AdAdapter() {
            @Override
            public String getName() {
                return "plain";
            }

            @Override
            public void checkAD(AdCallback adData) {
            }
        };
        adapter.setDelayLoadAdTime(1);
        adapter.loadAD(ad);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(AdCallback.STATE_INVALID, ad.getState());
        assertTrue(ShadowLooper.shadowMainLooper().isIdle());
        assertEquals(0, ShadowLooper.shadowMainLooper().getNextScheduledTaskTime().toMillis());
    }

    @Test
    public void aFinishedAdIsReportedAsPlayedToItsEndAndNotShownAgain() throws Exception {
        AdCallback ad = register(14, "pos-14");
        final List<String> seen = new ArrayList<>();
        // Registers a callback under id 14 on the AdManager singleton. It is removed before the
        // assertion, so a failing check still leaves no callback behind for other tests.
        AdManager.sharedInstance().callbacksById.put(14, new AdManager.AdCallback() {
            public void onShow(AdCallback adData) { seen.add("show"); }
            public void onClick(AdCallback adData, AdInfo adInfo) { seen.add("click"); }
            public void onClose(AdCallback adData) { seen.add("close"); }
            public void onReward(AdCallback adData) { seen.add("reward"); }
            public void onPlayEnd(AdCallback adData) { seen.add("end"); }
        });
        // An ad whose event is EVENT_FINISH must reach onPlayEnd only.
        ad.eventType = AdCallback.EVENT_FINISH;
        controller.dispatchEvent(ad);
        AdManager.sharedInstance().callbacksById.remove(14);
        assertEquals("[end]", seen.toString());
    }

    @Test
    public void theTenthHitIsReportedOnceAndNotAgainOnTheEventsAfterIt() {
        final List<String> sent = new ArrayList<>();
        // sendMessage is overridden to capture everything the tracker reports.
        EventTracker tracker = new EventTracker() {
            @Override
            public void sendMessage(String event) {
                sent.add(event);
            }
        };
        // Sends ten hits of the same decoded event name, then two of another. The decoded message
        // must appear exactly once among the reports.
        for (int i = 0; i < 10; i++) tracker.trackEvent(StringDecoder.decode(new byte[]{}, 37));
        tracker.trackEvent("other");
        tracker.trackEvent("other");
        assertEquals(1, Collections.frequency(sent, ByteStringDecoder.decode(new byte[]{}, 247)));
    }
}
