// Stand-in for the native position-key mapping: the key of a position is the position itself.
package com.sdk;

public final class AdSdk {
    private AdSdk() {
    }

    public static String toPosKey(String posId) {
        return posId;
    }
}
