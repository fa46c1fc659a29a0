// Stand-in for the loader of the game engine's native library (com.bridge.NativeBridge): that library can't be had, so nothing is loaded.
package com.bridge;

public final class NativeBridge {
    private NativeBridge() {
    }

    public static void load() {
    }

    public static boolean isLoaded() {
        return false;
    }
}
