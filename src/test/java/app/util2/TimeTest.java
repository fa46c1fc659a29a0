/*
 * Checks that requestTime to the loopback address, where no NTP server answers, returns false and
 * leaves the clock offset at 0.
 */
package app.util2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TimeTest {
    @Test
    public void ntpRequestWithoutAnAnswerFails() throws Exception {
        NtpClient client = new NtpClient();
        assertFalse(client.requestTime("127.0.0.1", 300));
        assertEquals(0, client.getClockOffset());
    }
}
