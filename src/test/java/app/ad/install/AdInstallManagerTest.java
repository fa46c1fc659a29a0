/*
 * Tests that AdInstallManager.obtainHandler returns the same DownloadTask when asked twice for one
 * ad. It also checks that the task's listener then reports to the newer InstallListener. Listeners
 * are dynamic proxies that record each method name they receive.
 */
package app.ad.install;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class AdInstallManagerTest {
    /**
     * A java.lang.reflect.Proxy for InstallListener: each call, whatever its arguments, appends
     * its method name to calls and returns null.
     */
    private static InstallListener recording(final List<String> calls) {
        return (InstallListener) Proxy.newProxyInstance(InstallListener.class.getClassLoader(),
                new Class<?>[]{InstallListener.class}, (proxy, method, args) -> {
                    calls.add(method.getName());
                    return null;
                });
    }

    @Test
    public void theLatestListenerForAnAdHearsEveryEvent() {
        BaseAdInfo info = new BaseAdInfo();
        info.id = 21;
        info.packageName = "com.example.second";
        // CopyOnWriteArrayList lets the proxies append while the test reads and later calls
        // retainAll.
        List<String> first = new CopyOnWriteArrayList<>();
        List<String> second = new CopyOnWriteArrayList<>();
        DownloadTask task = AdInstallManager.getInstance().obtainHandler(RuntimeEnvironment.getApplication(), info, recording(first));
        // assertSame proves the second call reuses the first task instead of making a new one.
        assertSame(task, AdInstallManager.getInstance().obtainHandler(RuntimeEnvironment.getApplication(), info, recording(second)));

        task.listener.onDownloadStart();
        task.listener.onDownloadProgress(40);
        task.listener.onInstallStart();
        task.listener.onInstallSuccess();
        List<String> told = Arrays.asList("onDownloadStart", "onDownloadProgress", "onInstallStart", "onInstallSuccess");
        // retainAll drops any other callback names the list collected, keeping these four in the
        // order they were heard.
        second.retainAll(told);
        assertEquals(told, second);
        // The first listener never hears onInstallStart, so it was replaced rather than kept
        // beside the second.
        assertFalse(first.contains("onInstallStart"));
    }
}
