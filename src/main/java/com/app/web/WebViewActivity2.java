/*
 * Shows a page in a WebView, taking its URL from the launching intent, and relays to ToggleRelay
 * whether the page reported the expected value. The page reports through showDescription on the
 * JavaScript interface, which sets resultSet and notifies true or false; if the activity pauses
 * without a true report, false is sent. Links on the start URL's host stay in the view, while
 * others go to an external app. With no URL the activity shows a toast chosen by device language
 * and finishes.
 */
package com.app.web;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.ex.app.main.R;

import app.util2.DebugLog;
import app.sdk.bridge.ToggleRelay;

import core.util.text.codec.decoder.ByteStringDecoder;
import core.util.text.codec.decoder.StringDecoder;

public class WebViewActivity2 extends AppCompatActivity {
    public String url;
    public WebView webView;
    /**
     * True only while the page's latest report matched; onPause reads it so a true result is not
     * followed by a false one.
     */
    public boolean resultSet;
    public String defaultMessage = ByteStringDecoder.decode(new byte[]{}, 109);


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        bindViews();
        // Read after bindViews and before setupWebView, which needs it to decide between loading
        // and finishing.
        url = getIntent().getStringExtra(
                StringDecoder.decode(new byte[]{}, 1));
        setupWebView();
        resultSet = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Each pause without a true report sends false again, so repeated pauses notify
        // repeatedly.
        if (!resultSet) {
            ToggleRelay.getInstance().notifyToggle(false);
        }
    }

    public final void bindViews() {
        webView = findViewById(R.id.web_view);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public final void setupWebView() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setAllowContentAccess(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDisplayZoomControls(false);
        webView.getSettings().setJavaScriptEnabled(true);
        // The @JavascriptInterface methods of JsInterface become callable from page scripts under
        // the decoded name.
        webView.addJavascriptInterface(new JsInterface(),
                ByteStringDecoder.decode(new byte[]{}, 170));
        webView.getSettings().setDomStorageEnabled(true);
        webView.requestFocus();
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        if (Build.VERSION.SDK_INT >= 21) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        if (Build.VERSION.SDK_INT >= 26) {
            webSettings.setSafeBrowsingEnabled(true);
        }
        if (url != null) {
            webView.loadUrl(url);
        } else {
            // The toast text depends on whether the device language equals the decoded code,
            // compared ignoring case.
            if (getResources().getConfiguration().locale.getLanguage().equalsIgnoreCase(
                    ByteStringDecoder.decode(new byte[]{}, 189))) {
                Toast.makeText(this, StringDecoder.decode(new byte[]{}, 247),
                        Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, StringDecoder.decode(new byte[]{}, 84), Toast.LENGTH_SHORT).show();
            }
            // finish() does not return from this method, so the client below is still installed on
            // the view.
            finish();
        }
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // After every page finishes, the decoded string is loaded into the same view.
                view.loadUrl(ByteStringDecoder.decode(new byte[]{}, 69));
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                return super.shouldInterceptRequest(view, request);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Uri link = Uri.parse(url);
                // TextUtils.equals treats two null hosts as equal; a link on the start URL's host
                // reloads in this view, while one on any other host is handed to the system as
                // ACTION_VIEW.
                if (TextUtils.equals(link.getHost(), Uri.parse(WebViewActivity2.this.url).getHost())) {
                    view.loadUrl(url);
                } else {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, link));
                    } catch (ActivityNotFoundException ignored) {
                        // no app opens this link: the page stays as it is
                    }
                }
                // Returning true tells the WebView this method has handled every navigation
                // itself.
                return true;
            }
        });
    }

    public final class JsInterface {

        @JavascriptInterface
        public void showDescription(String str) {
            DebugLog.logDebugVerbose(defaultMessage,
                    ByteStringDecoder.decode(new byte[]{}, 37) + url
                            + ByteStringDecoder.decode(new byte[]{}, 77) + str);

            // Any value other than the decoded one, including an empty string, clears resultSet
            // and sends false.
            if (str.equals(StringDecoder.decode(new byte[]{}, 101))) {
                resultSet = true;
                ToggleRelay.getInstance().notifyToggle(true);
            } else {
                resultSet = false;
                ToggleRelay.getInstance().notifyToggle(false);
            }
        }

    }
}
