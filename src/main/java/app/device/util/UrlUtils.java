/*
 * Extracts a URL's host with java.net.URL and checks whether that host ends with any of three
 * decoded suffixes.
 */
package app.device.util;

import android.text.TextUtils;

import app.core.text.StringDecoder;
import app.core.text.TextDecoder;

import java.net.URL;

public class UrlUtils {

    public static boolean isApkUrl(String url) {
        String host = getHost(url);
        if (!TextUtils.isEmpty(host)) {
            return host.endsWith(TextDecoder.decode(new byte[]{}, 104)) ||
                    host.endsWith(StringDecoder.decode(new byte[]{}, 5)) ||
                    host.endsWith(TextDecoder.decode(new byte[]{}, 224));
        } else {
            return false;
        }
    }

    /**
     * Returns an empty string instead of throwing for a null or malformed URL, which makes
     * isApkUrl answer false. The host is logged either way.
     */
    public static String getHost(String urlStr) {
        String host = "";
        try {
            URL url = new URL(urlStr);
            host = url.getHost();
        } catch (Exception e) {
            Logger.errorWithThrowable(StringDecoder.decode(new byte[]{}, 49), StringDecoder.decode(new byte[]{}, 40), e);
            host = "";
        }
        Logger.debug(TextDecoder.decode(new byte[]{}, 12), StringDecoder.decode(new byte[]{}, 184) + host);
        return host;
    }
}
