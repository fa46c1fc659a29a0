/*
 * Checks under Robolectric that VersionInfo reports the same version code the package manager
 * gives for the running app, and that the first check after its cached code is cleared counts as a
 * version change.
 */
package app.version;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.launch.host.AdSdkManager;

@RunWith(RobolectricTestRunner.class)
public class VersionInfoTest {
    @Test
    public void readsTheInstalledVersionAndSeesAFirstRunAsAChange() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AdSdkManager.getInstance().init(RuntimeEnvironment.getApplication());
        // The cache is a static field shared by every test in the process, so it is set to -1
        // before the reads below.
        VersionInfo.cachedVersionCode = -1;
        long expected = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).getLongVersionCode();
        assertEquals(expected, VersionInfo.getVersionCode(context));
        assertTrue(VersionInfo.isVersionChanged(context));
    }
}
