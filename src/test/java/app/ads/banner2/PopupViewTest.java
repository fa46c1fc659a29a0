/*
 * Checks that PopupView, given an ad with an image and sizes saved in ConfigStore, is shown
 * through the host at its saved top margin with the image inside its content frame. It also checks
 * that the close icon calls the close listener and empties the view. AdSdkManager is initialised
 * first, and the four ConfigStore values are written before the popup is built, so they are in
 * place whenever the view reads them.
 */
package app.ads.banner2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.ex.ppdfk.mig.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.HashMap;

import ad.feed.AdActivityHost;
import ad.feed.AdCallback;
import app.ads.core.view.AdConfig;
import app.launch.host.AdSdkManager;
import app.protect.strings.codec.runtime.AltStringDecoder;
import app.protect.strings.codec.runtime.StringDecoder;

@RunWith(RobolectricTestRunner.class)
public class PopupViewTest {
    /**
     * Counts close-listener calls; one click should give exactly one.
     */
    private int closed;

    @Test
    public void popupRendersWithItsImageAtItsSavedTopAndItsCloseIconClosesIt() {
        // Runs first, ahead of any ConfigStore write.
        AdSdkManager.getInstance().init(RuntimeEnvironment.getApplication());
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        // the popup's saved size and place, under the keys the view reads them by
        ConfigStore.putString(StringDecoder.decode(new byte[]{}, 149), "300");
        // One value goes in under a key from AltStringDecoder and three under keys from
        // StringDecoder. Of the four values, only 20 is checked below, as the top margin.
        ConfigStore.putString(AltStringDecoder.decode(new byte[]{}, 105), "200");
        ConfigStore.putString(StringDecoder.decode(new byte[]{}, 112), "10");
        ConfigStore.putString(StringDecoder.decode(new byte[]{}, 190), "20");

        HashMap<String, String> params = new HashMap<>();
        params.put(AdCallback.KEY_PLACEMENT, "3");
        // The record carries only a placement value, as in the banner test.
        AdConfig ad = new AdConfig(new AdCallback(params));
        ad.titles = Collections.singletonList("http://127.0.0.1/popup.png");
        ad.bitmap = Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888);

        PopupView popup = new PopupView(activity, ad);
        popup.setOnCloseListener(() -> closed++);
        popup.onReady(new AdActivityHost() {
            @Override
            public Activity getActivity() {
                return activity;
            }

            @Override
            public void showAdView(View view, String adType) {
                container.addView(view);
            }
        });
        // Idles the main looper so work posted by onReady has run before the view is inspected.
        shadowOf(Looper.getMainLooper()).idle();

        assertSame(popup, container.getChildAt(0));
        // The cast needs FrameLayout.LayoutParams, which the popup gets because the host adds it
        // to a FrameLayout. The topMargin of 20 matches the last value saved above.
        assertEquals(20, ((FrameLayout.LayoutParams) popup.getLayoutParams()).topMargin);
        FrameLayout content = popup.findViewById(R.id.popup_content);
        assertNotNull(content);
        // Exactly one child is expected in the content frame: the ad's image.
        assertEquals("the ad's image is in the content frame", 1, content.getChildCount());

        // Clicking the close icon should call the listener once and leave the popup with no
        // children.
        popup.findViewById(R.id.popup_close).performClick();
        assertEquals(1, closed);
        assertEquals(0, popup.getChildCount());
    }
}
