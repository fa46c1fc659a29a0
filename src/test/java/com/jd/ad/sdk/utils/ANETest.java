/*
 * Checks that ANE.decryptPrimary passes its input to the native side under the name "b" and
 * returns an empty string when that side gives nothing back; ShadowANE records each call.
 */
package com.jd.ad.sdk.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import shadows.ShadowANE;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ANETest {
    @Test
    public void decryptCallReachesNativeSideAndGivesEmptyWhenItAnswersNothing() {
        assertEquals("", ANE.decryptPrimary("cipher"));
        assertEquals(Arrays.<Object>asList("b", "cipher"), ShadowANE.calls.get(ShadowANE.calls.size() - 1));
    }
}
