/*
 * Checks under Robolectric that an HtmlAdView attached to an activity's container loads the markup
 * it is given into its web view and exposes a PrivacyJsBridge whose calls reach the registered
 * TemplateUiCallback. The test installs a callback that records each call as a label, loads a
 * page, takes the bridge from the shadow web view and fires its four entry points. It then
 * compares the recorded list to check both which callbacks ran and in what order.
 */
package app.ad.template.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import ad.template.loader.PrivacyJsBridge;
import ad.template.loader.TemplateAdRenderer;
import app.codec.StringDecoder;

@RunWith(RobolectricTestRunner.class)
public class HtmlAdViewTest {
    /**
     * Labels are added in arrival order, so the final toString comparison checks the sequence as
     * well as the count. JUnit creates a new test instance for each method, so the list starts
     * empty.
     */
    private final List<String> calls = new ArrayList<>();

    @Test
    public void htmlTemplateLoadsInTheContainerAndItsPageTalksToTheListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);

        // The listener is set before the view is attached and before loadHtml, so every bridge
        // call made below has a callback to record into.
        HtmlAdView view = new HtmlAdView(activity);
        view.setTemplateUIControllerAdListener(new TemplateAdRenderer.TemplateUiCallback() {
            @Override
            public void onClose() {
                calls.add("close");
            }

            @Override
            public void onClick(String clickType) {
                calls.add("click " + clickType);
            }

            @Override
            public void onPrivacy() {
                calls.add("privacy");
            }

            @Override
            public void onPermission() {
                calls.add("permission");
            }
        });
        container.addView(view);
        view.loadHtml("<html><body>ad</body></html>");

        // getLastLoadDataWithBaseURL shows the markup went in through loadDataWithBaseURL with its
        // text unchanged.
        assertEquals("<html><body>ad</body></html>", shadowOf(view.webView).getLastLoadDataWithBaseURL().data);
        // the page's script calls the bridge registered under the template's name
        PrivacyJsBridge bridge = (PrivacyJsBridge) shadowOf(view.webView).getJavascriptInterface(StringDecoder.decode(new byte[]{}, 184));
        // The cast above throws if an object of another type is registered under that name, and
        // this assertion fails if nothing is registered.
        assertNotNull(bridge);
        bridge.onClick("button");
        bridge.clickAppPrivacy();
        bridge.clickAppPermission();
        bridge.onClose();
        // Four bridge calls give four entries, and onClick's argument is appended after "click ",
        // so "button" becomes "click button".
        assertEquals("[click button, privacy, permission, close]", calls.toString());
    }
}
