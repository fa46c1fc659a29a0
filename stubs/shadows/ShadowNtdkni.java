// Robolectric shadow standing in for the game engine's native library behind com.pelnevan.ntdkni: each lookup is recorded; the library holds no config here, so no value comes back.
package shadows;

import com.pelnevan.ntdkni;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@Implements(ntdkni.class)
public class ShadowNtdkni {
    /** The keys asked for. */
    public static final List<String> calls = new CopyOnWriteArrayList<>();

    @Implementation
    protected static String OjAFbh(String key) {
        calls.add(key);
        return null;
    }
}
