/*
 * Checks OuidManager's guards. getOuid before init throws a RuntimeException whose message
 * mentions Init. On a device without OUID support, init leaves the manager uninitialised, and both
 * OuidManager and OuidFacade answer null.
 */
package ouid.sdk.id.api.open.manager;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ouid.sdk.core.common.state.OuidState;
import ouid.sdk.provider.OuidFacade;

@RunWith(RobolectricTestRunner.class)
public class OuidManagerTest {
    @Test
    public void refusesToAnswerBeforeInit() {
        // The static flag is reset by hand because other tests in the same JVM may already have
        // set it.
        OuidState.initialized = false;
        try {
            OuidManager.getOuid(RuntimeEnvironment.getApplication());
            fail();
        } catch (RuntimeException expected) {
            assertTrue(expected.getMessage().contains("Init"));
        }
    }

    @Test
    public void aDeviceWithoutTheOuidServiceGivesNoId() {
        // The support flag is a system property whose name is hidden: its placeholder reads no value, so OUID is unsupported.
        Context context = RuntimeEnvironment.getApplication();
        OuidManager.init(context);
        assertFalse(OuidManager.isInitialized());
        assertNull(OuidManager.getOuid(context));
        assertFalse(OuidFacade.isSupported(context));
        assertNull(OuidFacade.getOuid(context));
    }
}
