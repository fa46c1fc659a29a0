/*
 * Checks that StringCodec.decode reverses encode for JSON text and that encoding changes the text.
 * Input that is not valid Base64 decodes to an empty string.
 */
package app.util2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StringCodecTest {
    @Test
    public void decodesWhatItEncoded() {
        String text = "{\"city\":\"x\",\"n\":1}";
        String encoded = StringCodec.encode(text);
        assertNotEquals(text, encoded);
        assertEquals(text, StringCodec.decode(encoded));
    }

    @Test
    public void textItDidNotEncodeGivesEmpty() {
        // The asterisk and exclamation mark are not Base64 characters, so decoding gives an empty
        // string instead of throwing.
        assertEquals("", StringCodec.decode("not*base64!"));
    }
}
