package app.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.util.ArrayList;
import java.util.List;

import ad.popup.PackageInstallReceiver;
import app.cache.disk.SharedPreloader;
import app.device.util.AppContext;

@RunWith(RobolectricTestRunner.class)
public class AppInitializerTest {
    private Application app;
    private List<Class<? extends Initializer>> saved;

    @Before
    public void freshStart() throws InterruptedException {
        app = RuntimeEnvironment.getApplication();
        // The start of this test's Application may still be registering its receiver on the IO pool.
        Thread.sleep(300);
        for (ShadowApplication.Wrapper w : new ArrayList<>(shadowOf(app).getRegisteredReceivers())) {
            if (w.getBroadcastReceiver() instanceof PackageInstallReceiver) {
                app.unregisterReceiver(w.getBroadcastReceiver());
            }
        }
        // Statics outlive a test in Robolectric's sandbox: start each test as a new process would.
        AppContext.appContext = null;
        ReceiverInitializer.registered = false;
        SharedPreloader.instance = null;
        saved = new ArrayList<>(AppInitializer.getInitializers());
    }

    @After
    public void restoreList() {
        AppInitializer.initializers = saved;
    }

    @Test
    public void theApplicationRunsTheInitializers() throws InterruptedException {
        app.onCreate();

        assertSame(app, AppContext.getApplication());
        assertNotNull(SharedPreloader.getInstance());
        assertEquals(1, packageReceivers());
    }

    /** One abstract initializer can't be created: it is logged and left out, the others still run. */
    public abstract static class Broken implements Initializer {
    }

    @Test
    public void anInitializerThatCannotBeCreatedIsSkipped() throws InterruptedException {
        AppInitializer.initializers.add(0, Broken.class);
        app.onCreate();
        assertNotNull(SharedPreloader.getInstance());
        assertEquals(1, packageReceivers());
    }

    @Test
    public void theContextIsRefusedBeforeTheStart() {
        try {
            AppContext.getContext();
            fail("getContext before init");
        } catch (IllegalStateException expected) {
        }
    }

    /** ReceiverInitializer runs on the IO pool: wait for its receiver a little, then count. */
    private int packageReceivers() throws InterruptedException {
        int count = 0;
        for (int i = 0; i < 200 && count == 0; i++) {
            if (i > 0) {
                Thread.sleep(10);
            }
            count = 0;
            for (ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers()) {
                if (w.getBroadcastReceiver() instanceof PackageInstallReceiver) {
                    count++;
                }
            }
        }
        return count;
    }
}
