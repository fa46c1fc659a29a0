// Robolectric shadow standing in for the game engine's native library behind com.app.sdk.SdkBridge: each native call is recorded with what the Java side gave it.
package shadows;

import com.app.sdk.SdkBridge;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@Implements(SdkBridge.class)
public class ShadowSdkBridge {
    /** Each call: the native method's name, then its arguments. */
    public static final List<List<Object>> calls = new CopyOnWriteArrayList<>();

    private static void record(Object... call) {
        calls.add(Arrays.asList(call));
    }

    @Implementation
    protected static void Jcop(int platformId, HashMap<String, String> result) {
        record("Jcop", platformId, result);
    }

    @Implementation
    protected static void KYNvdW(int platformId, HashMap<String, String> result) {
        record("KYNvdW", platformId, result);
    }

    @Implementation
    protected static void mOlrXseE(int platformId, HashMap<String, String> result) {
        record("mOlrXseE", platformId, result);
    }

    @Implementation
    protected static void OgpWdH(int platformId, int flag) {
        record("OgpWdH", platformId, flag);
    }

    @Implementation
    protected static void sxYrWRSLWK(int platformId, HashMap<String, String> result) {
        record("sxYrWRSLWK", platformId, result);
    }

    @Implementation
    protected static void KlGrFV(HashMap<String, String> result) {
        record("KlGrFV", result);
    }

    @Implementation
    protected static void kfdml(HashMap<String, String> result) {
        record("kfdml", result);
    }

    @Implementation
    protected static void nCMdzM(HashMap<String, String> result) {
        record("nCMdzM", result);
    }
}
