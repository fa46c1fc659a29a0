/*
 * Robolectric test checking that a banner click goes through BannerAdController.onAdClick to the
 * interaction listener and then starts WebViewActivity. The controller gets an ad info carrying a
 * landing URL, plus a listener that counts onAdClick calls. The click count is checked at once,
 * but the activity start arrives later and is polled for.
 */
package ad.banner.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.miui.zeus.mimo.sdk.BannerAd;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.view.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.ads.tracking.MonitorAdTracker;
import app.ads.tracking.TouchPosition;

@RunWith(RobolectricTestRunner.class)
public class BannerAdControllerTest {
    private int clicks;

    @Test
    public void bannerClickGoesThroughTheClickHandlerToTheLandingPage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BannerAdController controller = new BannerAdController(app, new MonitorAdTracker<>(app, "banner"));
        BaseAdInfo info = new BaseAdInfo();
        info.id = 41;
        info.landingPageUrl = "http://127.0.0.1/banner-landing";
        controller.adInfo = info;
        controller.interactionListener = new BannerAd.BannerInteractionListener() {
            @Override
            public void onAdClick() {
                clicks++;
            }

            @Override
            public void onAdShow() {
            }

            @Override
            public void onAdDismiss() {
            }

            @Override
            public void onRenderSuccess() {
            }

            @Override
            public void onRenderFail(int code, String message) {
            }
        };

        controller.onAdClick(new View(app), new TouchPosition());
        // onAdClick has already reached the listener by the time the call returns.
        assertEquals(1, clicks);
        Intent started = null;
        // Runs up to 100 rounds of 20 ms, about two seconds in all, before the assertion fails.
        // Each round waits, runs whatever is queued on the main looper, and then checks for a
        // started activity.
        for (int i = 0; i < 100 && started == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            started = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull(started);
        assertEquals(WebViewActivity.class.getName(), started.getComponent().getClassName());
    }
}
