/*
 * Runs real downloads through DownloadManager2 against a one-shot HTTP server on the loopback
 * address and checks the events its listener receives. serveOnce starts a thread that answers a
 * single connection with a fixed status and body. download submits a request, registers a listener
 * and pumps the main looper until an event other than running arrives or ten seconds pass. The
 * success test then finds the saved file through NotificationHelper by task id and compares its
 * bytes. The failure test checks the HTTP code carried by the event.
 */
package app.download.worker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.notification.NotificationHelper;

@RunWith(RobolectricTestRunner.class)
public class DownloadManager2Test {

    /** Serves one HTTP answer on 127.0.0.1. */
    private static ServerSocket serveOnce(final String status, final byte[] body) throws Exception {
        // Port 0 lets the system pick a free port, which callers read back through getLocalPort; a
        // backlog of one matches the single expected connection.
        final ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                try (Socket s = server.accept()) {
                    InputStream in = s.getInputStream();
                    byte[] buf = new byte[4096];
                    // A single read takes in the request before answering; its contents are not
                    // checked.
                    in.read(buf);
                    OutputStream out = s.getOutputStream();
                    // HTTP/1.0 with a Content-Length header tells the client where the body ends,
                    // and closing the socket at the end of the try block ends the exchange.
                    out.write(("HTTP/1.0 " + status + "\r\nContent-Length: " + body.length + "\r\n\r\n")
                            .getBytes(StandardCharsets.US_ASCII));
                    out.write(body);
                    out.flush();
                } catch (Exception ignored) {
                    // the test sees the missing answer
                }
            }
        });
        // As a daemon thread it cannot keep the JVM alive if no client ever connects.
        t.setDaemon(true);
        t.start();
        return server;
    }

    private static List<TaskEvent> download(String url, String fileName) {
        // The listener may add events from another thread while the loop below reads them, so the
        // list must tolerate concurrent access.
        final List<TaskEvent> events = new CopyOnWriteArrayList<>();
        DownloadManager2 manager = DownloadManager2.getInstance(RuntimeEnvironment.getApplication());
        long id = manager.submit(new DownloadManager2.TaskRequest(url).setFileName(fileName));
        manager.addListener(id, new DownloadManager2.Listener() {
            @Override
            public void onEvent(TaskEvent event) {
                events.add(event);
            }
        });
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            // Runs anything posted to the main looper, in case listener callbacks are delivered
            // there.
            ShadowLooper.idleMainLooper();
            // Stop at the first event whose status is not running, which both tests treat as the
            // final outcome.
            if (!events.isEmpty() && events.get(events.size() - 1).getStatus() != DownloadWorker.STATUS_RUNNING) {
                break;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // On interrupt, stop waiting and return whatever events have arrived.
                break;
            }
        }
        return events;
    }

    @Test
    public void submittedDownloadRunsWorkerAndNotifiesListener() throws Exception {
        byte[] body = "file body".getBytes(StandardCharsets.UTF_8);
        try (ServerSocket server = serveOnce("200 OK", body)) {
            List<TaskEvent> events = download("http://127.0.0.1:" + server.getLocalPort() + "/a.bin", "a.bin");

            TaskEvent last = events.get(events.size() - 1);
            assertEquals(DownloadWorker.STATUS_DONE, last.getStatus());
            // The downloaded file is looked up using the task id as its name.
            File file = NotificationHelper.getInstance(RuntimeEnvironment.getApplication())
                    .getFile(String.valueOf(last.getTaskId()));
            assertArrayEquals(body, Files.readAllBytes(file.toPath()));
        }
    }

    @Test
    public void failedDownloadTellsListenerTheCode() throws Exception {
        // A 404 answer with an empty body, so Content-Length is 0.
        try (ServerSocket server = serveOnce("404 Not Found", new byte[0])) {
            List<TaskEvent> events = download("http://127.0.0.1:" + server.getLocalPort() + "/b.bin", "b.bin");

            TaskEvent last = events.get(events.size() - 1);
            assertEquals(DownloadWorker.STATUS_FAILED, last.getStatus());
            assertEquals(404, last.getCode());
            // Exactly one event was recorded: the failure arrives with no running event before it.
            assertTrue(events.size() == 1);
        }
    }
}
