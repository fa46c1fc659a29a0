/*
 * Starts a one-shot HTTP server on a loopback socket, points the host's extra info at it under two
 * keys, enqueues a report through HttpReporter, and waits up to ten seconds for the posted body to
 * match. The server thread reads headers up to the blank line, takes the body length from
 * Content-Length, reads that many characters, answers 200 with a two-byte body, and closes. Any
 * exception is put into the queue as text, so the assertion failure shows it.
 */
package app.config.remote;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import app.launch.host.AdSdkManager;
import app.strings.StringDecoder;

@RunWith(RobolectricTestRunner.class)
public class HttpReporterTest {

    @Test
    public void anEnqueuedReportIsPostedToTheHostsServer() throws Exception {
        // Capacity 4 leaves room for the single body or error text this test expects.
        BlockingQueue<String> bodies = new ArrayBlockingQueue<>(4);
        // Port 0 asks the system for a free port, the backlog is 1, and the socket is bound only
        // to the loopback address.
        ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        Thread serving = new Thread(() -> {
            try (Socket socket = server.accept()) {
                BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
                int length = 0;
                // Stops at end of stream or at the empty line that ends the HTTP headers.
                for (String line; (line = in.readLine()) != null && !line.isEmpty(); ) {
                    if (line.toLowerCase().startsWith("content-length:")) {
                        // The prefix "content-length:" is 15 characters long, so substring(15)
                        // leaves the number; "Content-Length: 7" gives 7. Lower-casing the line
                        // makes the header match case-insensitive.
                        length = Integer.parseInt(line.substring(15).trim());
                    }
                }
                char[] body = new char[length];
                // read may return fewer characters than asked for, so the loop repeats until
                // length is reached. It counts characters, which matches the byte count for an
                // ASCII body such as event=1.
                for (int read = 0; read < length; ) {
                    read += in.read(body, read, length - read);
                }
                bodies.add(new String(body));
                OutputStream out = socket.getOutputStream();
                // Content-Length 2 matches the "ok" body, and Connection: close ends the exchange
                // after one response.
                out.write("HTTP/1.1 200 OK\r\nContent-Length: 2\r\nConnection: close\r\n\r\nok".getBytes(StandardCharsets.UTF_8));
                out.flush();
            } catch (Exception e) {
                bodies.add("error: " + e);
            }
        });
        serving.start();
        // The host hands the server in with its extra info.
        String url = "http://127.0.0.1:" + server.getLocalPort() + "/report";
        // The same server URL is placed under two different keys.
        AdSdkManager.getInstance().getExtraInfo().put(StringDecoder.decode(new byte[]{}, 171), url);
        AdSdkManager.getInstance().getExtraInfo().put(StringDecoder.decode(new byte[]{}, 71), url);

        HttpReporter.sharedInstance().enqueue("event=1");

        try {
            // poll returns null after ten seconds without a body, so a report that is never posted
            // fails this equality.
            assertEquals("event=1", bodies.poll(10, TimeUnit.SECONDS));
        } finally {
            // Closes the server and clears the shared extra info even when the assertion fails, so
            // later tests do not see this URL.
            server.close();
            AdSdkManager.getInstance().getExtraInfo().clear();
        }
    }
}
