/*
 * Checks screen density, dp and pixel conversion, and screen size on a Robolectric device set to
 * 360x640 dp at xhdpi, where one dp is two pixels.
 */
package app.device.util2;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class AdViewUtilTest {
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void convertsDpAndReadsTheScreen() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(2.0f, AdViewUtil.getDensity(context), 0f);
        // 10.3 dp times 2 is 20.6 px, which comes back as 21, so the result is rounded rather than
        // truncated.
        assertEquals(21, AdViewUtil.dipToPx(context, 10.3f));
        assertEquals(5, AdViewUtil.pxToDip(context, 10f));
        // The expected sizes are the dp qualifiers times the density: 360 × 2 and 640 × 2.
        assertEquals(720, AdViewUtil.getScreenWidth(context));
        assertEquals(1280, AdViewUtil.getScreenHeight(context));
    }

}
