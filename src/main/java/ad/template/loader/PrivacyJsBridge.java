/*
 * Receives calls from JavaScript in an ad page through the WebView bridge and forwards each one to
 * the template UI callback given at construction. Every method logs an encoded tag and message,
 * then calls the matching callback method only when a callback is set, so with a null callback
 * each call only logs.
 */
package ad.template.loader;

import android.webkit.JavascriptInterface;

import app.ad.popup.JsBridge;
import app.device.util.Logger;

import text.codec.ByteStringDecoder;
import text.codec.StringDecoder;

/**
 * 负责处理广告页面的 JS
 */
public class PrivacyJsBridge extends JsBridge {
    public TemplateAdRenderer.TemplateUiCallback callback;

    public PrivacyJsBridge(TemplateAdRenderer.TemplateUiCallback callback) {
        this.callback = callback;
    }

    /**
     * The annotation is what lets the WebView expose this method to page scripts; without it the
     * page cannot reach it.
     */
    @JavascriptInterface
    @Override
    public void clickAppPermission() {
        Logger.error(StringDecoder.decode(new byte[]{}, 63), StringDecoder.decode(new byte[]{}, 62));
        if (null != callback) {
            callback.onPermission();
        }
    }

    @JavascriptInterface
    @Override
    public void clickAppPrivacy() {
        Logger.error(ByteStringDecoder.decode(new byte[]{}, 200), ByteStringDecoder.decode(new byte[]{}, 38));
        if (null != callback) {
            callback.onPrivacy();
        }
    }

    @JavascriptInterface
    @Override
    public void onClick(String url) {
        // The url is appended to the logged message and then passed on unchanged.
        Logger.error(StringDecoder.decode(new byte[]{}, 197), StringDecoder.decode(new byte[]{}, 39) + url);
        if (null != callback) {
            callback.onClick(url);
        }
    }

    @JavascriptInterface
    @Override
    public void onClose() {
        Logger.error(StringDecoder.decode(new byte[]{}, 24), StringDecoder.decode(new byte[]{}, 181));
        if (null != callback) {
            callback.onClose();
        }
    }
}
