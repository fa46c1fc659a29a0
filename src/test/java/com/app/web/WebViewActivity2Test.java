/*
 * Tests WebViewActivity2 in com.app.web. The activity loads the URL passed in its intent, relays
 * the page's answer through ToggleRelay when it pauses, and sends off-site links out of its
 * WebView. open() registers the toggles list as the relay's listener and builds the activity.
 * noListener clears that listener after each test, so the singleton relay does not keep feeding a
 * finished test's list.
 */
package com.app.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebViewClient;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import app.sdk.bridge.ToggleRelay;
import core.util.text.codec.decoder.ByteStringDecoder;
import core.util.text.codec.decoder.StringDecoder;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivity2Test {
    /**
     * Collects every value the relay passes to its listener, in order. The first test clears it
     * between its two activity runs.
     */
    private final List<Boolean> toggles = new ArrayList<>();

    @After
    public void noListener() {
        ToggleRelay.getInstance().setListener(null);
    }

    private ActivityController<WebViewActivity2> open() {
        ToggleRelay.getInstance().setListener(toggles::add);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity2.class)
                .putExtra(StringDecoder.decode(new byte[]{}, 1), "http://127.0.0.1:9/task");
        return Robolectric.buildActivity(WebViewActivity2.class, intent).setup();
    }

    @Test
    public void thePagesAnswerIsRelayedAndLeavingWithoutOneRelaysOff() {
        ActivityController<WebViewActivity2> controller = open();
        WebViewActivity2 page = controller.get();
        assertEquals("http://127.0.0.1:9/task", shadowOf(page.webView).getLastLoadedUrl());

        // The JavaScript interface is taken from the shadow under the name decoded with key 170,
        // then cast to the activity's nested JsInterface type so it can be called directly.
        WebViewActivity2.JsInterface js = (WebViewActivity2.JsInterface) shadowOf(page.webView)
                .getJavascriptInterface(ByteStringDecoder.decode(new byte[]{}, 170));
        js.showDescription(StringDecoder.decode(new byte[]{}, 101));
        // Pausing is what triggers the relay: after the page has called showDescription, exactly
        // one true is passed on.
        controller.pause();
        assertEquals(java.util.Arrays.asList(true), toggles);

        toggles.clear();
        // A fresh activity whose page never answered relays a single false when it is paused.
        controller = open();
        controller.pause();
        assertEquals(java.util.Arrays.asList(false), toggles);
    }

    @Test
    public void aFilePageCannotReadOtherFilesAndLinksOffTheSiteOpenOutsideThePage() {
        WebViewActivity2 page = open().get();
        assertFalse(page.webView.getSettings().getAllowFileAccessFromFileURLs());

        WebViewClient client = shadowOf(page.webView).getWebViewClient();
        // The same-host link loads inside the WebView. The other-host link goes to an ACTION_VIEW
        // intent instead, so the last loaded URL stays the /next one.
        client.shouldOverrideUrlLoading(page.webView, "http://127.0.0.1:9/next");
        client.shouldOverrideUrlLoading(page.webView, "http://example.org/");
        assertEquals("http://127.0.0.1:9/next", shadowOf(page.webView).getLastLoadedUrl());
        Intent outside = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        assertEquals("http://example.org/", outside.getDataString());
    }
}
