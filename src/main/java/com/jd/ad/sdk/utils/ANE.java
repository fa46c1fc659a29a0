/*
 * Wraps two native string functions so callers get an empty string instead of null or empty; both
 * wrappers are static synchronized, so they never run at the same time.
 */
package com.jd.ad.sdk.utils;

import android.text.TextUtils;

public class ANE {

    static {
        System.loadLibrary("");
    }

    public static synchronized String decryptPrimary(String str) {
        String decrypted = b(str);
        // TextUtils.isEmpty covers both null and "", so the returned value is never null.
        if (TextUtils.isEmpty(decrypted)) {
            decrypted = "";
        }
        return decrypted;
    }

    public static synchronized String decryptSecondary(String str) {
        String decrypted = a(str);
        if (TextUtils.isEmpty(decrypted)) {
            decrypted = "";
        }
        return decrypted;
    }

    public static native String a(String str);

    public static native String b(String str);
}
