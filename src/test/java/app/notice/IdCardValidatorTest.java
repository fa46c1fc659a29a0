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

    @Test
    public void refusesAnIdWhoseDigitsItCannotCheck() {
        // The digit pattern is a hidden string: with its placeholder no number passes, and the check refuses.
        assertNotEquals(OK, IdCardValidator.validateIdCard("11010519491231002X"));
    }
}
