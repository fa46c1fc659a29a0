// Stand-in for the native ad-content builder: hands on to the engine bridge's payload for the position.
package com.adsdk;

import com.klviqc.qnjdus;

public final class AdSdk {
    private AdSdk() {
    }

    public static String buildAdContent(String src, int adId, int index, int width, int height, int flag) {
        return qnjdus.TzybSpkhpcD(src, adId, index, width, height, flag);
    }
}
