package app.sdk.lib.common.util;

import app.device.util.Md5Util;

/**
 * Names the disk-cache file of a URL: the URL's MD5 in hex, so that one URL always maps to one file.
 */
public class FileNames {
    public static String fromUrl(String url) throws java.io.IOException {
        return Md5Util.md5String(url);
    }
}
