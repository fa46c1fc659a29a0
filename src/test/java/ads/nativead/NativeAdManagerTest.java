/*
 * Tests that NativeAdManager shows a native ad whose loaded result is already stored in
 * AdDispatcher under the ad's id. The first test builds an AdCallback record and stores an
 * AdConfig with an image URL and a bitmap as that id's result. It then dispatches through a host
 * whose showAdView adds the view to a container, and closes the view by id. The second test checks
 * that dispatch returns false for an unrecognised open type. Both tests share the AdDispatcher
 * singleton, so each keys its result by its own id.
 */
package ads.nativead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Collections;
import java.util.HashMap;

import ad.feed.AdActivityHost;
import ad.feed.AdCallback;
import ad.feed.AdDispatcher;
import app.ads.banner2.NativeImageView;
import app.ads.core.view.AdConfig;
import app.launch.host.AdSdkManager;
import sdk.strings.codec.crypto.decoder.ByteStringDecoder;
import sdk.strings.codec.crypto.decoder.StringDecoder;

@RunWith(RobolectricTestRunner.class)
public class NativeAdManagerTest {

    /**
     * Builds the record the manager reads; only the id and the open type vary between tests, and
     * placement is fixed to "4".
     */
    private static AdCallback record(int id, String openType) {
        HashMap<String, String> params = new HashMap<>();
        params.put(AdCallback.KEY_ID, String.valueOf(id));
        params.put(AdCallback.KEY_PLACEMENT, "4");
        // the type and open type the manager dispatches on, as it decodes them
        params.put(AdCallback.KEY_TYPE, StringDecoder.decode(new byte[]{}, 168));
        params.put(AdCallback.KEY_OPEN_TYPE, openType);
        return new AdCallback(params);
    }

    @Test
    public void loadedNativeAdIsShownInTheHostsContainerAndClosedById() {
        AdSdkManager.getInstance().init(RuntimeEnvironment.getApplication());
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);

        // Id 51 here matches the key used with putResult below, which ties this record to the
        // stored AdConfig.
        AdCallback data = record(51, ByteStringDecoder.decode(new byte[]{}, 126));
        AdConfig loaded = new AdConfig(data);
        // titles carries the image URL and bitmap an already built 20x20 image for the view to
        // show.
        loaded.titles = Collections.singletonList("http://127.0.0.1/native.png");
        loaded.bitmap = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        AdDispatcher.getInstance().putResult(51, loaded);

        NativeAdManager manager = new NativeAdManager();
        // The host supplies the activity and receives the built view; adding it to container is
        // what lets the asserts below find it.
        assertTrue(manager.dispatchNativeAd(data, new AdActivityHost() {
            @Override
            public Activity getActivity() {
                return activity;
            }

            @Override
            public void showAdView(View view, String adType) {
                container.addView(view);
            }
        }));
        // The view is added in work run on the main looper, so Robolectric's clock is advanced 300
        // ms before the container is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));

        assertEquals(1, container.getChildCount());
        assertTrue("an image ad of that type is the image view", container.getChildAt(0) instanceof NativeImageView);
        NativeImageView view = (NativeImageView) container.getChildAt(0);
        assertTrue(view.getChildCount() > 0);

        // Closing by the same id 51 removes the image view's children, which the next assert
        // checks.
        manager.closeNativeAdById(51);
        assertEquals(0, view.getChildCount());
        // a click for an id that has no view is dropped
        manager.eventCallBack(99, 1, null);
    }

    @Test
    public void adOfAnUnknownOpenTypeIsRefused() {
        AdCallback data = record(52, "none");
        AdDispatcher.getInstance().putResult(52, new AdConfig(data));
        // Id 52 keeps this result apart from the first test's entry in the shared AdDispatcher.
        assertFalse(new NativeAdManager().dispatchNativeAd(data, null));
    }
}
