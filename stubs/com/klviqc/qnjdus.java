// Stand-in for the game engine's native ad bridge (JNI): it records each call; the ad payload for a position is what the caller gave.
package com.klviqc;

import java.util.ArrayList;
import java.util.List;

public final class qnjdus {
    /** The calls made, in order, as "name:args". */
    public static final List<String> calls = new ArrayList<>();
    /** The engine's permit for an ad show; off until a caller turns it on. */
    public static boolean permit;

    private qnjdus() {
    }

    private static void record(String call) {
        synchronized (calls) {
            calls.add(call);
        }
    }

    public static void sCOPgGvUzzUx() { record("init"); }
    public static void ROwP() { record("preload"); }
    public static void RGupDuZOf() { record("testAd"); }
    public static void vUNivfzC(String url) { record("reportShow:" + url); }
    public static void EUXadZlTDIv(String requestId, int state) { record("state:" + requestId + ":" + state); }
    public static void FwFRrSM(String requestId) { record("dismissed:" + requestId); }

    public static boolean PDjn(String url) { record("permit:" + url); return permit; }
    public static boolean CjWJsqaECknFBZom() { return permit; }

    public static String ERHOgXUSLl(String posId) { return posId; }

    /** The ad payload for a position: the position's own text, which names the ad that the game registered. */
    public static String TzybSpkhpcD(String posId, int w, int f, int h, int x, int flag) {
        record("fetch:" + posId);
        return posId;
    }
}
