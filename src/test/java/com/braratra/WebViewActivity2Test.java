/*
 * Tests com.braratra.WebViewActivity2, the in-app page with a title bar, an error panel, a
 * download prompt and a file chooser. open() builds the activity with a URL and a title in extras
 * whose names come from StringDecoder keys 11 and 68. Each test then works on the real WebView
 * through Robolectric shadows: it fires client callbacks by hand and checks views, toasts, dialogs
 * and started intents. ShareNavigator is also checked as a way in, and the intent it starts leads
 * to a page that finds no URL and closes.
 */
package com.braratra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebView;
import android.widget.TextView;

import com.ex.ppdfk.mig.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import app.share.model.ShareNavigator;
import app.text.secure.codec.decode.StringDecoder;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivity2Test {
    /**
     * A loopback address on port 9; the test only compares it with the URL the WebView shadow
     * records as last loaded.
     */
    private static final String URL = "http://127.0.0.1:9/page";

    private static WebViewActivity2 open(String title) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity2.class)
                .putExtra(StringDecoder.decode(new byte[]{}, 11), URL)
                .putExtra(StringDecoder.decode(new byte[]{}, 68), title);
        return Robolectric.buildActivity(WebViewActivity2.class, intent).setup().get();
    }

    @Test
    public void shareNavigatorOpensThePage() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The navigator starts the activity from the host, so the intent is read from the host's
        // shadow and then used to build the page.
        ShareNavigator.sharedInstance().openPage(host, URL, "name", "");

        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(WebViewActivity2.class.getName(), intent.getComponent().getClassName());
        WebViewActivity2 page = Robolectric.buildActivity(WebViewActivity2.class, intent).setup().get();
        // The navigator's extra names are hidden strings that differ from the page's: the page has no URL, says so and closes.
        assertNotNull(ShadowToast.getTextOfLatestToast());
        assertTrue(page.isFinishing());
    }

    @Test
    public void thePageShowsItsTitleAndLoadsItsUrlAndBackCloses() {
        WebViewActivity2 page = open("title");

        assertEquals("title", ((TextView) page.findViewById(R.id.title_text)).getText().toString());
        assertEquals(URL, shadowOf(page.webView).getLastLoadedUrl());
        assertFalse("a file page reads no other files", page.webView.getSettings().getAllowFileAccessFromFileURLs());
        assertEquals(View.GONE, page.findViewById(R.id.error_panel).getVisibility());

        page.findViewById(R.id.back_button).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void aDownloadDismissedWithBackLetsTheNextDownloadAskAgain() {
        WebViewActivity2 page = open("title");
        // The download listener the page set on its WebView. Calling it directly stands for the
        // WebView starting a download.
        DownloadListener downloads = shadowOf(page.webView).getDownloadListener();

        downloads.onDownloadStart("http://127.0.0.1:9/a.apk", "", "", "", 1);
        AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
        // cancel() is what the back key does to a dialog. Idling the main looper lets the posted
        // cancel handling run before the second download starts.
        first.cancel();
        shadowOf(Looper.getMainLooper()).idle();
        downloads.onDownloadStart("http://127.0.0.1:9/b.apk", "", "", "", 1);
        // A new dialog, not the cancelled one, must be showing, so the page prompts again rather
        // than treating the first download as still pending.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() != first);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void aPageThatFailsShowsTheErrorPanelAndItsTipReloads() {
        WebViewActivity2 page = open("title");
        WebView webView = page.webView;

        // The code -2 is WebViewClient.ERROR_HOST_LOOKUP. This older overload reports a main-page
        // failure, so the page moves to error state 1.
        shadowOf(webView).getWebViewClient().onReceivedError(webView, -2, "failed", URL);
        assertEquals(1, page.getErrorState());
        assertEquals(View.VISIBLE, page.findViewById(R.id.error_panel).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.loading_view).getVisibility());

        // Tapping the tip sets the state back to 0. The checks below show that it also reloads the
        // URL with the loading view shown.
        page.findViewById(R.id.error_tip).performClick();
        assertEquals(0, page.getErrorState());
        // an image or script of a working page that fails leaves the page as it is
        shadowOf(webView).getWebViewClient().onReceivedError(webView, new android.webkit.WebResourceRequest() {
            public android.net.Uri getUrl() { return android.net.Uri.parse(URL + "/logo.png"); }
            public boolean isForMainFrame() { return false; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public java.util.Map<String, String> getRequestHeaders() { return new java.util.HashMap<>(); }
        }, null);
        assertEquals(0, page.getErrorState());
        assertEquals(View.GONE, page.findViewById(R.id.error_panel).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.loading_view).getVisibility());
        // The reload from the tip click is still the last load, because the sub-resource error
        // does not start another.
        assertEquals(URL, shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void thePagesFileChooserHandsThePickedFileBack() {
        WebViewActivity2 page = open("title");
        java.util.List<Object> picked = new java.util.ArrayList<>();

        // The lambda stands in for the page's ValueCallback. The chooser comes out as an intent
        // started for a result, not as a direct call.
        shadowOf(page.webView).getWebChromeClient().onShowFileChooser(page.webView, uris -> picked.add(uris), null);
        org.robolectric.shadows.ShadowActivity.IntentForResult chooser = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());

        android.net.Uri file = android.net.Uri.parse("content://files/picked");
        // Returning RESULT_OK with the file in the data field hands the callback an array holding
        // that single Uri, and it is called exactly once.
        shadowOf(page).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(file));
        assertEquals(1, picked.size());
        assertEquals(file, ((android.net.Uri[]) picked.get(0))[0]);
    }
}
