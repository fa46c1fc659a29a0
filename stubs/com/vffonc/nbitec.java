// Stand-in for the game engine's native switch bridge (JNI): the global ad switch, 0 meaning ads are off.
package com.vffonc;

public final class nbitec {
    public static int adSwitch = 1;

    private nbitec() {
    }

    public static int esoBFomvNjCZf() {
        return adSwitch;
    }

    /** The engine's device id: none until a caller sets it. */
    public static String deviceId = "";

    public static String oRgsizlsRks() {
        return deviceId;
    }
}
