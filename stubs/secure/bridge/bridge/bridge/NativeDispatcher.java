// Stand-in for the security vendor's dispatcher into its native library (secure.bridge.bridge.bridge.NativeDispatcher): that library can't be had, so no function runs and nothing comes back.
package secure.bridge.bridge.bridge;

public final class NativeDispatcher {
    private NativeDispatcher() {
    }

    public static Object dispatch(int result, int functionId, long ptr, String className, Object param) {
        return null;
    }
}
