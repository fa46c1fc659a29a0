package com.xiaomi.ad.common.onetrack;

import static org.junit.Assert.*;

import android.app.Application;

import com.xiaomi.onetrack.util.TaskExecutor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class OneTrackManagerTest {
    @Test
    public void explore() throws Exception {
        ShadowLog.stream = System.out;
        Application app = RuntimeEnvironment.getApplication();
        OneTrackManager.getInstance().init(app);
        Map<String, Object> p = new HashMap<>();
        p.put("k", "v");
        OneTrackManager.getInstance().trackEvent("ev", p);
        final CountDownLatch l = new CountDownLatch(1);
        TaskExecutor.execute(new Runnable() { public void run() { l.countDown(); } });
        l.await(5, TimeUnit.SECONDS);
        Thread.sleep(1000);
    }
}
