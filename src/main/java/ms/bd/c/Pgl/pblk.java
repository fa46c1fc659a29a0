/*
 * Offers a native entry point and a Java method that passes the same five arguments to
 * NativeDispatcher.dispatch.
 */
package ms.bd.c.Pgl;

import secure.bridge.bridge.bridge.NativeDispatcher;

public class pblk {
    /**
     * The body lives in native code, so a call throws UnsatisfiedLinkError until a matching
     * library is loaded.
     */
    public static native Object a(int result, int functionId, long ptr, String className, Object param);

    public static Object callLibrary(int result, int functionId, long ptr, String className, Object param) {
        return NativeDispatcher.dispatch(result, functionId, ptr, className, param);
    }

}
