/*
 * Checks SignatureBuilder's signature over a parameter list. The signature is 32 characters long,
 * ignores parameter order and changes when a value changes. A repeated name keeps only its last
 * value, and pairs with an empty name are skipped.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import app.cache.model.StringPair;

@RunWith(RobolectricTestRunner.class)
public class SignatureBuilderTest {
    private static String sign(StringPair... params) {
        // Key, secret and method stay fixed, so only the parameters vary between calls.
        return SignatureBuilder.buildSignature("key", "secret", Arrays.asList(params), "GET");
    }

    @Test
    public void signsTheSortedParameters() {
        String signature = sign(new StringPair("b", "2"), new StringPair("a", "1"));
        assertEquals(32, signature.length());
        assertEquals(signature, sign(new StringPair("a", "1"), new StringPair("b", "2")));
        assertNotEquals(signature, sign(new StringPair("a", "1"), new StringPair("b", "3")));
    }

    @Test
    public void aRepeatedNameKeepsItsLastValueAndEmptyNamesAreSkipped() {
        // a=1, an empty-named pair and a=2 together sign the same as a=2 alone.
        assertEquals(sign(new StringPair("a", "2")),
                sign(new StringPair("a", "1"), new StringPair("", "x"), new StringPair("a", "2")));
    }
}
