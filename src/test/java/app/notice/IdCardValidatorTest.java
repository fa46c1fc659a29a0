package app.notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

public class IdCardValidatorTest {
    private static final String OK = app.base.text.codec.StringTable.StringDecoder.decode(new byte[]{}, 207);

    @Test
    public void refusesAnIdOfTheWrongLength() {
        String result = IdCardValidator.validateIdCard("1234567");
        assertNotEquals(OK, result);
        assertEquals(app.base.text.codec.StringTable.ByteStringDecoder.decode(new byte[]{}, 72), result);
    }

}
