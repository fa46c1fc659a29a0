/*
 * Tests ImageDiskCache against a local HTTP server on a free port, which answers every request
 * with the same 4x4 PNG and counts the requests. A first load must download once and leave the url
 * cached. A second load must decode from disk without a new request. A refused connection and a
 * missing disk file must both reach onError. Listener callbacks may arrive through the main
 * looper, so await sleeps and idles it until the Result records an answer.
 */
package image.cache.disk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class ImageDiskCacheTest {
    /**
     * Encodes a black 4x4 RGB image with the JVM's ImageIO, giving real PNG bytes that the decoder
     * accepts.
     */
    private static byte[] png() throws Exception {
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(4, 4, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private Context context;
    private ServerSocket server;
    /**
     * Shared with the server thread, hence atomic. Each accepted connection adds one.
     */
    private final AtomicInteger requests = new AtomicInteger();

    /**
     * Records whichever callback arrives. The fields are volatile because callbacks may run on a
     * thread other than the test's.
     */
    private static class Result implements ImageDiskCache.Listener {
        volatile Bitmap bitmap;
        volatile String error;

        @Override
        public void onError(String url, String message) {
            // A null message becomes empty, so done() still sees that an error arrived.
            error = message == null ? "" : message;
        }

        @Override
        public void onLoaded(String url, Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        boolean done() {
            return bitmap != null || error != null;
        }
    }

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        final byte[] body = png();
        // Port 0 lets the system pick a free port, which the tests read back with getLocalPort.
        server = new ServerSocket(0);
        Thread t = new Thread(() -> {
            // Serves one request per connection until tearDown closes the socket; accept then
            // throws on every pass and the loop condition ends it.
            while (!server.isClosed()) {
                try (Socket s = server.accept()) {
                    InputStream in = s.getInputStream();
                    byte[] buf = new byte[4096];
                    // The request is read once and never parsed, so any path gets the same body.
                    in.read(buf);
                    requests.incrementAndGet();
                    OutputStream out = s.getOutputStream();
                    // Content-Length and Connection: close tell the client where the body ends and
                    // that the connection ends with it.
                    out.write(("HTTP/1.1 200 OK\r\nContent-Type: image/png\r\nContent-Length: " + body.length
                            + "\r\nConnection: close\r\n\r\n").getBytes("US-ASCII"));
                    out.write(body);
                    out.flush();
                } catch (Exception ignored) {
                }
            }
        });
        // A daemon thread does not keep the JVM alive if the server is still blocked in accept.
        t.setDaemon(true);
        t.start();
    }

    @After
    public void tearDown() throws Exception {
        server.close();
    }

    private static void await(Result r) throws InterruptedException {
        // Up to 250 rounds of 20 ms each, about five seconds, before the assertion fails with "no
        // answer".
        for (int i = 0; i < 250 && !r.done(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("no answer", r.done());
    }

    @Test
    public void missDownloadsThenHitReadsFromDisk() throws Exception {
        ImageDiskCache cache = new ImageDiskCache();
        String url = "http://127.0.0.1:" + server.getLocalPort() + "/a/icon.png";

        Result miss = new Result();
        cache.loadImage(context, url, miss);
        await(miss);
        assertNotNull("miss: " + miss.error, miss.bitmap);
        assertEquals(1, requests.get());
        assertTrue(cache.isCached(url));

        Result hit = new Result();
        cache.loadImage(context, url, hit);
        await(hit);
        assertNotNull("hit: " + hit.error, hit.bitmap);
        assertEquals("a hit doesn't fetch again", 1, requests.get());
    }

    @Test
    public void unreachableServerReportsError() throws Exception {
        ImageDiskCache cache = new ImageDiskCache();
        Result r = new Result();
        // port 1 of this machine: nothing listens there, the connection is refused
        cache.loadImage(context, "http://127.0.0.1:1/unreachable.png", r);
        await(r);
        assertNotNull(r.error);
        assertEquals(null, r.bitmap);
    }

    @Test
    public void diskLoadOfMissingFileReportsError() throws Exception {
        ImageDiskCache cache = new ImageDiskCache();
        Result r = new Result();
        // This url was never downloaded, so there is no file to read. The error is checked right
        // after the call, without idling any looper.
        cache.loadFromDisk("http://127.0.0.1/none.png", r);
        assertNotNull(r.error);
    }
}
