/*
 * Checks PrefsStore, a static key-value store that needs MMKV initialized. Values of each type
 * read back until they are removed or cleared. init copies values from an older SharedPreferences
 * file and sets a flag. init also starts InstallTracker's install clock. setUp resets the private
 * static initialized flag by reflection, so each test's init starts from the uninitialized state.
 */
package app.util2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.tencent.mmkv.MMKV;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import app.strings.AltStringDecoder;
import app.strings.StringDecoder;

@RunWith(RobolectricTestRunner.class)
public class PrefsStoreTest {
    private Context context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        MMKV.initialize(context);
        // The field is private and static, so reflection is needed to clear it between tests.
        Field initialized = PrefsStore.class.getDeclaredField("initialized");
        initialized.setAccessible(true);
        initialized.setBoolean(null, false);
    }

    @Test
    public void keepsEachTypeUntilRemoved() {
        PrefsStore.init(context);
        PrefsStore.putString("name", "value");
        PrefsStore.putInt("count", 7);
        // A value beyond the int range checks that longs are stored whole.
        PrefsStore.putLong("time", 1234567890123L);
        PrefsStore.putBoolean("flag", true);
        PrefsStore.putFloat("ratio", 0.5f);

        assertEquals("value", PrefsStore.getString("name", ""));
        assertEquals(7, PrefsStore.getInt("count", 0));
        assertEquals(1234567890123L, PrefsStore.getLong("time", 0));
        assertTrue(PrefsStore.getBoolean("flag", false));
        assertEquals(0.5f, PrefsStore.getFloat("ratio", 0f), 0f);
        // A missing key returns the caller's default.
        assertEquals("fallback", PrefsStore.getString("missing", "fallback"));

        PrefsStore.remove("name");
        assertFalse(PrefsStore.contains("name"));
        // clear removes every key, including ones never removed one by one.
        PrefsStore.clear();
        assertFalse(PrefsStore.contains("count"));
    }

    @Test
    public void initImportsTheOldPreferencesOnce() {
        // Both MMKV and the old SharedPreferences are filled before init, so the import has data
        // to work with.
        MMKV.defaultMMKV().putInt(StringDecoder.decode(new byte[]{}, 234), 3);
        context.getSharedPreferences(AltStringDecoder.decode(new byte[]{}, 66), Context.MODE_PRIVATE)
                .edit().putString("old", "kept").commit();

        PrefsStore.init(context);

        // A string written only to the old SharedPreferences is readable through PrefsStore after
        // init.
        assertEquals("kept", PrefsStore.getString("old", ""));
        // init also leaves a boolean flag set to true.
        assertTrue(PrefsStore.getBoolean(StringDecoder.decode(new byte[]{}, 120), false));
    }

    @Test
    public void initStartsTheInstallClock() {
        PrefsStore.init(context);
        long sinceInstall = InstallTracker.obtain().getMillisSinceInstall();
        // The clock counts from init, so less than a minute has passed; the message shows the
        // value on failure.
        assertTrue("millis since install: " + sinceInstall, sinceInstall < 60_000);
    }
}
