// Stand-in for the MiMo ad SDK's landing-page activity: shows the landing page of the ad whose id it is given (the ad is looked up among the app's ad records, AdClickTracker).
package com.miui.zeus.mimo.sdk.view;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import app.ads.sdk.core.impl.track.AdClickTracker;

public class WebViewActivity extends Activity {
    public WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        BaseAdInfo info = null;
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                Object value = extras.get(key);
                if (value instanceof Long && AdClickTracker.get((Long) value) != null) {
                    info = AdClickTracker.get((Long) value);
                }
            }
        }
        if (info == null || info.getLandingPageUrl() == null) {
            finish();
            return;
        }
        webView.loadUrl(info.getLandingPageUrl());
    }
}
