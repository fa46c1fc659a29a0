/*
 * Shows one web page inside the app. onCreate makes a WebView the whole content, then reads a
 * ShareItem from the launching Intent and loads its url, using the item's title for the window
 * when there is one.
 */
package com.browser;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.share.model.ShareItem;

/**
 * The in-app browser ShareNavigator opens: shows the page of the ShareItem it is given.
 */
public class WebBrowserActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        // With a WebViewClient set, links the page follows open in this WebView instead of leaving
        // for another app.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        // The extra's key comes from StringDecoder at run time, so the sender has to put the item
        // under that same key.
        ShareItem item = getIntent().getParcelableExtra(app.stringtable.StringDecoder.decode(new byte[]{}, 209));
        // No item or an empty url ends the activity before anything loads.
        if (item == null || TextUtils.isEmpty(item.url)) {
            finish();
            return;
        }
        if (!TextUtils.isEmpty(item.title)) {
            setTitle(item.title);
        }
        webView.loadUrl(item.url);
    }
}
