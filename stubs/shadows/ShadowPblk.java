// Robolectric shadow standing in for the security vendor's native library behind ms.bd.c.Pgl.pblk: each call is recorded; no native function runs, so nothing comes back.
package shadows;

import ms.bd.c.Pgl.pblk;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@Implements(pblk.class)
public class ShadowPblk {
    /** Each call's arguments. */
    public static final List<List<Object>> calls = new CopyOnWriteArrayList<>();

    @Implementation
    protected static Object a(int result, int functionId, long ptr, String className, Object param) {
        calls.add(Arrays.asList(result, functionId, ptr, className, param));
        return null;
    }
}
