/*
 * Tests PreloadController with a DiskPageCache in three cases. A successful download through
 * TestAdServer's served downloader is reported, cached, and found again after the cache directory
 * is reopened. A failing download through FileDownloader is reported on each try and leaves no
 * cached path. A cache made with the no-argument constructor makes a load fail. One shared
 * CacheListener appends each outcome to a list and counts down a latch that each test replaces
 * before every load.
 */
package app.cache.disk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import ad.queue.TestAdServer;

import org.robolectric.RuntimeEnvironment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class PreloadControllerTest {
    private Context context;
    /**
     * CopyOnWriteArrayList lets the listener append from whatever thread delivers a result while
     * the test thread reads after awaiting.
     */
    private final List<String> finished = new CopyOnWriteArrayList<>();
    private final List<String> failed = new CopyOnWriteArrayList<>();
    /**
     * Must be assigned before each load, since the listener counts it down on every outcome; a
     * count of 1 waits for exactly one result.
     */
    private CountDownLatch outcomes;

    private final PreloadController.CacheListener listener = new PreloadController.CacheListener() {
        @Override
        public void onLoaded(String url) {
            finished.add(url);
            outcomes.countDown();
        }

        @Override
        public void onFailed(String url) {
            failed.add(url);
            outcomes.countDown();
        }
    };

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
    }

    private DiskPageCache newCache(String name) {
        // Each test uses its own subdirectory of the cache dir, capped at 1 << 20 = 1,048,576
        // bytes. Opening the same name again points at the same files, which the reopen check
        // relies on.
        return DiskPageCache.open(new File(context.getCacheDir(), name).getPath(), 1 << 20);
    }

    @Test
    public void downloadIsCachedAndHitAfterwards() throws Exception {
        PreloadController controller = new PreloadController(newCache("hit"), new TestAdServer.ServedDownloader());
        controller.addListener(listener);
        String url = "http://127.0.0.1/img.png";
        // Nothing is cached before the first load, so the lookup returns null.
        assertNull(controller.getCachedPath(url));

        outcomes = new CountDownLatch(1);
        controller.load(url);
        assertTrue(outcomes.await(5, TimeUnit.SECONDS));

        assertEquals(1, finished.size());
        assertEquals(0, failed.size());
        String path = controller.getCachedPath(url);
        assertNotNull(path);
        // The test expects the served downloader's body to be the URL itself, so the cached file's
        // UTF-8 text equals the URL.
        assertEquals(url, new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8));
        // survives a reopen of the same directory
        assertEquals(path, newCache("hit").readPage(url));
    }

    @Test
    public void failedDownloadIsToldAndCanBeRetried() throws Exception {
        PreloadController controller = new PreloadController(newCache("fail"), new FileDownloader(context));
        controller.addListener(listener);
        // The URL targets port 9 on the loopback host, which the test expects to fail.
        String url = "http://127.0.0.1:9/missing.png";
        // The second pass shows a failure is not cached: load runs again and the failed count
        // equals the attempt number, 1 and then 2.
        for (int attempt = 1; attempt <= 2; attempt++) {
            outcomes = new CountDownLatch(1);
            controller.load(url);
            assertTrue("attempt " + attempt + " got no answer", outcomes.await(5, TimeUnit.SECONDS));
            assertEquals(attempt, failed.size());
        }
        assertEquals(0, finished.size());
        assertNull(controller.getCachedPath(url));
    }

    @Test
    public void noCacheSlotFailsAtOnce() throws Exception {
        // A cache built with no arguments gives the controller no slot to write into. The test
        // expects the failure within one second.
        PreloadController controller = new PreloadController(new DiskPageCache(), new TestAdServer.ServedDownloader());
        controller.addListener(listener);
        outcomes = new CountDownLatch(1);
        controller.load("http://127.0.0.1/a.png");
        assertTrue(outcomes.await(1, TimeUnit.SECONDS));
        assertEquals(1, failed.size());
    }
}
