/*
 * Exercises OverlayBanner's life cycle in Robolectric, with an AdActivityHost stub standing in for
 * the screen that owns the banner. The first test builds an ad record with a ready bitmap and lets
 * the banner pass itself to a host that adds it to a container. It then checks the image binding,
 * and that the close button calls the listener, empties the view and drops its ad. The second test
 * shows that a banner built with a null record never asks its host to show anything.
 */
package app.ads.banner2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ex.ppdfk.mig.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.HashMap;

import ad.feed.AdActivityHost;
import ad.feed.AdCallback;
import app.ads.core.view.AdConfig;

@RunWith(RobolectricTestRunner.class)
public class OverlayBannerTest {
    /**
     * Counts close-listener calls; exactly one is expected after a single click.
     */
    private int closed;

    @Test
    public void nativeAdWithItsImageRendersInTheHostsContainerAndItsCloseButtonRemovesIt() {
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);

        HashMap<String, String> params = new HashMap<>();
        // The record is built from a parameter map that carries only a placement value.
        params.put(AdCallback.KEY_PLACEMENT, "1");
        AdCallback record = new AdCallback(params);
        AdConfig ad = new AdConfig(record);
        // One image URL in titles together with a bitmap set directly lets the identity check
        // below compare the shown image against this exact object.
        ad.titles = Collections.singletonList("http://127.0.0.1/native.png");
        ad.bitmap = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);

        OverlayBanner banner = new OverlayBanner(activity, ad);
        banner.setOnCloseListener(() -> closed++);
        banner.onReady(new AdActivityHost() {
            @Override
            public Activity getActivity() {
                return activity;
            }

            @Override
            public void showAdView(View view, String adType) {
                container.addView(view);
            }
        });
        // Drains the main looper so any work that onReady posted, such as handing the view to the
        // host, has run before the assertions.
        shadowOf(Looper.getMainLooper()).idle();

        // assertSame requires the banner itself, not a wrapper around it, to be the container's
        // first child.
        assertSame(banner, container.getChildAt(0));
        ImageView image = banner.findViewById(R.id.image);
        assertNotNull("the ad's image is shown", image);
        // The drawable must be a BitmapDrawable or the cast throws; the identity check then shows
        // the view holds the ad's own bitmap.
        assertSame(ad.bitmap, ((BitmapDrawable) image.getDrawable()).getBitmap());

        View close = banner.findViewById(R.id.views_close);
        assertNotNull(close);
        close.performClick();
        assertEquals(1, closed);
        // After the click the banner has no children left, and the next line expects its adHandle
        // field to be null.
        assertEquals(0, banner.getChildCount());
        assertNull("the view lets go of its ad", banner.adHandle);
    }

    @Test
    public void viewWithoutAnAdRecordShowsNothing() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A null ad record: nothing should reach the host.
        OverlayBanner banner = new OverlayBanner(activity, null);
        final boolean[] shown = {false};
        banner.onReady(new AdActivityHost() {
            @Override
            public Activity getActivity() {
                return activity;
            }

            @Override
            public void showAdView(View view, String adType) {
                shown[0] = true;
            }
        });
        // The looper is not idled here, so this covers a showAdView call made synchronously during
        // onReady. The one-element array lets the anonymous host set a flag that the test can
        // read.
        assertTrue(!shown[0]);
    }
}
