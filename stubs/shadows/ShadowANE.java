// Robolectric shadow standing in for the vendor's native library behind com.jd.ad.sdk.utils.ANE: the library isn't loaded, each call is recorded, and nothing is decrypted.
package shadows;

import com.jd.ad.sdk.utils.ANE;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@Implements(ANE.class)
public class ShadowANE {
    /** Each call: the native method's name, then its argument. */
    public static final List<List<Object>> calls = new CopyOnWriteArrayList<>();

    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected static String a(String str) {
        calls.add(Arrays.<Object>asList("a", str));
        return null;
    }

    @Implementation
    protected static String b(String str) {
        calls.add(Arrays.<Object>asList("b", str));
        return null;
    }
}
