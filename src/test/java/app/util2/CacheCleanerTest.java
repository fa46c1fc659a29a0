/*
 * Checks that CacheCleaner.clearAll removes files under the app's cache and files directories, and
 * deletes the extra directory whose path it is given.
 */
package app.util2;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class CacheCleanerTest {
    @Test
    public void clearAllDeletesCacheFilesAndGivenPaths() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File cached = new File(new File(context.getCacheDir(), "pages"), "a.html");
        File stored = new File(context.getFilesDir(), "b.bin");
        File extra = new File(context.getDir("extra", Context.MODE_PRIVATE), "c.txt");
        for (File f : new File[]{cached, stored, extra}) {
            // Parents are created first so createNewFile can succeed; the assert checks that each
            // file did not exist before.
            f.getParentFile().mkdirs();
            assertTrue(f.createNewFile());
        }

        CacheCleaner.clearAll(context, extra.getParent());

        assertFalse(cached.exists());
        assertFalse(stored.exists());
        // The directory passed in is removed as well, not just emptied.
        assertFalse(extra.getParentFile().exists());
    }
}
