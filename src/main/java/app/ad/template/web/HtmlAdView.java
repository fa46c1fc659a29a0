/*
 * Hosts a WebView that shows an HTML ad string. The constructor builds and attaches the WebView,
 * loadHtml installs a PrivacyJsBridge wired to the current ad listener and loads the markup, and
 * detaching from the window destroys the WebView. The listener should be set before loadHtml,
 * because the bridge receives it when it is created.
 */
package app.ad.template.web;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.miui.zeus.mimo.sdk.view.EventRecordFrameLayout;

import app.codec.StringDecoder;
import app.codec.StringDeobfuscator;
import ad.template.loader.PrivacyJsBridge;
import ad.template.loader.TemplateAdRenderer;

public class HtmlAdView extends EventRecordFrameLayout {

    public WebView webView;
    public TemplateAdRenderer.TemplateUiCallback adListener;

    public HtmlAdView(Context context) {
        super(context);
        initWebView(context);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public final void initWebView(Context context) {
        // Using the application context keeps the WebView from holding the hosting screen's
        // context.
        webView = new WebView(context.getApplicationContext());
        webView.setWebViewClient(webViewClient);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSavePassword(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        webView.getSettings().setAllowFileAccess(false);
        webView.setBackgroundColor(Color.TRANSPARENT);

        FrameLayout.LayoutParams webParam = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        addView(webView, webParam);
    }

    /**
     * Assigned as a field initializer, so it is already set when the constructor calls
     * initWebView; the empty subclass keeps default WebViewClient behaviour.
     */
    public WebViewClient webViewClient = new WebViewClient() {

    };

    public void loadHtml(String html) {
        // Null or empty markup returns early and leaves the current page and bridges unchanged.
        if (TextUtils.isEmpty(html)) {
            return;
        }

        // These three interface names are removed before the bridge is added, so none of them is
        // exposed to the loaded page.
        webView.removeJavascriptInterface(StringDeobfuscator.decode(new byte[]{}, 74));
        webView.removeJavascriptInterface(StringDeobfuscator.decode(new byte[]{}, 185));
        webView.removeJavascriptInterface(StringDeobfuscator.decode(new byte[]{}, 103));

        PrivacyJsBridge jsbridge = new PrivacyJsBridge(adListener);
        webView.addJavascriptInterface(jsbridge, StringDecoder.decode(new byte[]{}, 184));
        // A null base URL and a null history URL load the markup under the default blank origin.
        webView.loadDataWithBaseURL(null, html, StringDecoder.decode(new byte[]{}, 15), StringDeobfuscator.decode(new byte[]{}, 185), null);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeAllViews();
        // Loading is stopped and the view paused before destroy; webView is null afterwards, so
        // loadHtml must not be called once the view has been detached.
        if (webView != null) {
            webView.stopLoading();
            webView.onPause();
            webView.clearHistory();
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
    }

    /**
     * 广告监听回调
     */
    public void setTemplateUIControllerAdListener(TemplateAdRenderer.TemplateUiCallback adListener) {
        this.adListener = adListener;
    }
}
