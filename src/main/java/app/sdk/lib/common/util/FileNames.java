package app.sdk.lib.common.util;

import java.math.BigInteger;
import java.security.MessageDigest;

/**
 * Names the disk-cache file of a URL: the URL's MD5 in hex, so that one URL always maps to one file.
 */
public class FileNames {
    public static String fromUrl(String url) throws java.io.IOException {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new java.io.IOException(e);
        }
    }
}
