// Robolectric shadow standing in for the game engine's native library behind com.fenneno.uqrpvo: each native call is recorded with what the Java side gave it.
package shadows;

import com.fenneno.uqrpvo;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@Implements(uqrpvo.class)
public class ShadowUqrpvo {
    /** Each call: the native method's name, then its arguments. */
    public static final List<List<Object>> calls = new CopyOnWriteArrayList<>();

    private static void record(Object... call) {
        calls.add(Arrays.asList(call));
    }

    @Implementation
    protected static void BHJiPGhOIcDm(int id, float value) {
        record("BHJiPGhOIcDm", id, value);
    }

    @Implementation
    protected static void CjaUlMHLHyoDhbC() {
        record("CjaUlMHLHyoDhbC");
    }

    @Implementation
    protected static void JENDS(int value) {
        record("JENDS", value);
    }

    @Implementation
    protected static void PlxlMCJxApC() {
        record("PlxlMCJxApC");
    }

    @Implementation
    protected static void WcwvVI() {
        record("WcwvVI");
    }

    @Implementation
    protected static void WrHwCaHujttkDlxLtGN(int value) {
        record("WrHwCaHujttkDlxLtGN", value);
    }

    @Implementation
    protected static void YrOdFSHvfoLeOTKez() {
        record("YrOdFSHvfoLeOTKez");
    }

    @Implementation
    protected static void dhijQkyNaWJbgzyhkft(String first, String second, String third, String fourth) {
        record("dhijQkyNaWJbgzyhkft", first, second, third, fourth);
    }

    @Implementation
    protected static void uZIh() {
        record("uZIh");
    }

    @Implementation
    protected static void uqwEEmJGgTB(int first, int second) {
        record("uqwEEmJGgTB", first, second);
    }

    @Implementation
    protected static void wcrsadbKmWilXKMIf(int first, int second) {
        record("wcrsadbKmWilXKMIf", first, second);
    }
}
