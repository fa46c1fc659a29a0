/*
 * Exposes four methods to JavaScript in a WebView page through @JavascriptInterface; each one only
 * writes a debug log entry and returns nothing.
 */
package app.ad.popup;

import android.webkit.JavascriptInterface;

import app.device.util.Logger;
import app.strings.codec.ByteStringDecoder;
import app.strings.codec.StringDecoder;

/**
 * 广告页面的JS接口类
 */

public class JsBridge {
    /**
     * 点击应用权限信息（仅记录日志）
     */
    @JavascriptInterface
    public void clickAppPermission() {
        // Methods called from JavaScript run on a WebView background thread, not the main thread,
        // so any UI work added here must be posted to the main looper.
        Logger.debug(StringDecoder.decode(new byte[]{}, 234), ByteStringDecoder.decode(new byte[]{}, 169));
    }

    /**
     * 点击应用隐私信息（仅记录日志）
     */
    @JavascriptInterface
    public void clickAppPrivacy() {
        Logger.debug(ByteStringDecoder.decode(new byte[]{}, 226), ByteStringDecoder.decode(new byte[]{}, 110));
    }

    /**
     * 广告点击行为（仅记录日志）
     *
     * @param event 页面传入的数据（未使用）
     */
    @JavascriptInterface
    public void onClick(String event) {
        Logger.debug(StringDecoder.decode(new byte[]{}, 116), ByteStringDecoder.decode(new byte[]{}, 199));
    }

    /**
     * 关闭广告行为（仅记录日志）
     */
    @JavascriptInterface
    public void onClose() {
        Logger.debug(StringDecoder.decode(new byte[]{}, 0), ByteStringDecoder.decode(new byte[]{}, 42));
    }
}
