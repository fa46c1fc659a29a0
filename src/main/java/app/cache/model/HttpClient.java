/*
 * Performs one blocking HTTP request for the cache layer and wraps the result in an HttpResponse.
 * create passes the three-second default timeout to doRequest. doRequest gets a connection from
 * openConnection, which sets headers, method and timeouts, writes a form body through writeBody
 * for POST, and then connects. A 301 or 302 reply is followed once by opening a new connection to
 * the target read from a response header. A static initializer sets a process-wide default SSL
 * socket factory when the class loads, so HttpsURLConnections opened anywhere in the process after
 * that use it.
 */
package app.cache.model;

import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.server.http.HttpRequest;

import app.device.util.Logger;
import app.device.util.TimeUtils;
import app.util.io.IoUtils;

import guard.text.strings.codec.decode.ByteStringDecoder;
import guard.text.strings.codec.decode.StringDecoder;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.Socket;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Locale;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public class HttpClient implements CacheOpener {
    /**
     * 请求超时时间，单位毫秒
     */
    public static final int DEFAULT_TIMEOUT = TimeUtils.SECOND * 3;

    static {
        // Runs once at class load and replaces the JVM-wide default for HttpsURLConnection. If the
        // SSLContext can't be obtained or initialized, the exception is printed and the platform's
        // own default factory stays in place.
        try {
            // Wraps the default factory so every created socket gets the configured protocols
            HttpsURLConnection.setDefaultSSLSocketFactory(new SSLSocketFactory() {
                public SSLSocketFactory sslSocketFactory;

                {
                    // Passing null for the key managers, trust managers and random source makes
                    // init use the platform defaults for each of them.
                    SSLContext sslContext = SSLContext.getInstance(ByteStringDecoder.decode(new byte[]{}, 107));
                    sslContext.init(null, null, null);
                    sslSocketFactory = sslContext.getSocketFactory();
                }
                // The cipher-suite queries pass straight through; only the socket-creating
                // overloads add the protocol step.
                @Override
                public String[] getDefaultCipherSuites() {
                    return sslSocketFactory.getDefaultCipherSuites();
                }

                @Override
                public String[] getSupportedCipherSuites() {
                    return sslSocketFactory.getSupportedCipherSuites();
                }

                // This overload layers SSL over a socket that is already connected; autoClose
                // decides whether closing the SSL socket also closes the underlying one.
                @Override
                public Socket createSocket(Socket socket, String host, int port, boolean autoClose)
                        throws IOException {
                    Socket ss = sslSocketFactory.createSocket(socket, host, port, autoClose);
                    enableTls(ss);
                    return ss;
                }

                @Override
                public Socket createSocket(String host, int port) throws IOException, UnknownHostException {
                    Socket ss = sslSocketFactory.createSocket(host, port);
                    enableTls(ss);
                    return ss;
                }

                @Override
                public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException,
                        UnknownHostException {
                    Socket ss = sslSocketFactory.createSocket(host, port, localHost, localPort);
                    enableTls(ss);
                    return ss;
                }

                @Override
                public Socket createSocket(InetAddress host, int port) throws IOException {
                    Socket ss = sslSocketFactory.createSocket(host, port);
                    enableTls(ss);
                    return ss;
                }

                @Override
                public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort)
                        throws IOException {
                    Socket ss = sslSocketFactory.createSocket(address, port, localAddress, localPort);
                    enableTls(ss);
                    return ss;
                }

                // A null or non-SSL socket is returned unchanged; an SSLSocket gets its enabled
                // protocol list replaced with the array given here before any handshake runs.
                public final Socket enableTls(Socket socket) {
                    if (socket != null && (socket instanceof SSLSocket)) {
                        ((SSLSocket) socket).setEnabledProtocols(new String[]{
                        });
                    }
                    return socket;
                }
            });
        } catch (KeyManagementException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }

    /**
     * Entry point from CacheOpener. It returns null when any step throws, so callers must check
     * for null as well as calling isSuccess.
     */
    @Override
    public HttpResponse create(HttpRequest request) {
        return doRequest(request, DEFAULT_TIMEOUT);
    }

    /**
     * Each pair whose first and second values are both non-empty is written as encoded key,
     * separator, encoded value and separator, and the final character is then trimmed. Any
     * exception is swallowed, so openConnection goes on to connect even when the body write
     * failed.
     */
    public final void writeBody(HttpURLConnection urlConnection, HttpRequest request) {
        OutputStreamWriter outWrite = null;
        try {
            // Output is enabled even when the list turns out to be empty and nothing is written.
            urlConnection.setDoOutput(true);
            List<StringPair> bodyData = request.f();
            // With a null or empty list, no output stream is opened and no body is sent.
            if (bodyData == null || bodyData.size() <= 0) {
                return;
            }
            StringBuilder postData = new StringBuilder();
            for (int i = 0; i < bodyData.size(); i++) {
                StringPair pair =bodyData.get(i);
                // A skipped pair adds no separator. Example: pairs (a,1), (b,empty) and (c,3)
                // produce only the a and c entries.
                if (pair != null && !TextUtils.isEmpty(pair.getFirst())
                        && !TextUtils.isEmpty(pair.getSecond())) {
                    postData.append(URLEncoder.encode(pair.getFirst(), StringDecoder.decode(new byte[]{}, 117)))
                            .append(StringDecoder.decode(new byte[]{}, 76))
                            .append(URLEncoder.encode(pair.getSecond(), ByteStringDecoder.decode(new byte[]{}, 16)))
                                    .append(StringDecoder.decode(new byte[]{}, 140));
                }
            }
            // drop the trailing separator
            if (postData.length() > 0) {
                // The length check is needed because deleteCharAt(-1) would throw on an empty
                // builder.
                postData = postData.deleteCharAt(postData.length() - 1);
            }
            // Getting the output stream connects an unconnected HttpURLConnection, so the later
            // connect call has no effect for POST.
            outWrite = new OutputStreamWriter(urlConnection.getOutputStream());
            outWrite.write(postData.toString());
            outWrite.flush();
        }
        catch (Exception e){
        }
        finally {
            // This runs after the early return and after a swallowed exception too; outWrite is
            // still null on the empty-body path.
            IoUtils.closeQuietly(outWrite);
        }
    }

    /**
     * Exceptions from URL parsing, the cast or the connect step propagate to doRequest. The cast
     * to HttpURLConnection fails for URLs that are not http or https.
     */
    public final HttpURLConnection openConnection(String locationUrl,
                                              HttpRequest request, int timeout) throws Exception {
        URL reqURL = new URL(locationUrl);
        HttpURLConnection urlConnection = (HttpURLConnection) reqURL
                .openConnection();
        // setRequestProperty replaces an earlier value with the same name, so a duplicate header
        // name keeps the last pair. A null list sets no headers.
        List<StringPair> headers = request.b();
        if (headers != null) {
            for (StringPair pair : headers) {
                urlConnection.setRequestProperty(pair.getFirst(),
                        pair.getSecond());
            }
        }
        // Only the GET comparison selects the first method string; every other value selects the
        // second.
        urlConnection.setRequestMethod(request.d() == HttpRequest.Method.GET ? ByteStringDecoder.decode(new byte[]{}, 73) : ByteStringDecoder.decode(new byte[]{}, 120));
        urlConnection.setConnectTimeout(timeout);
        urlConnection.setReadTimeout(timeout);
        // The body must be written before connect, because request properties and output can't be
        // changed once the connection is established.
        if(request.d() == HttpRequest.Method.POST) {
            writeBody(urlConnection, request);
        }
        urlConnection.connect();
        return urlConnection;
    }

    public HttpResponse doRequest(HttpRequest request, int timeout) {
        try {

            // getResponseCode sends the request if it has not been sent yet and blocks until the
            // status line arrives.
            HttpURLConnection urlConnection = openConnection(request.a(), request, timeout);
            int statusCode = urlConnection.getResponseCode();
            String errMsg = urlConnection.getResponseMessage();
            // follow a single redirect
            if (statusCode == HttpURLConnection.HTTP_MOVED_PERM
                    || statusCode == HttpURLConnection.HTTP_MOVED_TEMP) {

                String locationUrl = urlConnection.getHeaderField(ByteStringDecoder.decode(new byte[]{}, 165));

                // The first connection is released before the second one is opened.
                urlConnection.disconnect();
                Logger.info(ByteStringDecoder.decode(new byte[]{}, 141),
                        StringDecoder.decode(new byte[]{}, 238) + statusCode
                                + ByteStringDecoder.decode(new byte[]{}, 74) + errMsg
                                + StringDecoder.decode(new byte[]{}, 114) + locationUrl
                                + ByteStringDecoder.decode(new byte[]{}, 146));

                urlConnection = openConnection(locationUrl, request, timeout);
                statusCode = urlConnection.getResponseCode();
                errMsg = urlConnection.getResponseMessage();
            }

            // The log tag and message depend on whether the status message is non-empty; the
            // status code is logged either way.
            Logger.info(
                    ((errMsg != null && !TextUtils.isEmpty(errMsg)) ? ByteStringDecoder.decode(new byte[]{}, 30) : ByteStringDecoder.decode(new byte[]{}, 26)),
                    ((errMsg != null && !TextUtils.isEmpty(errMsg)) ? new StringBuilder().append(ByteStringDecoder.decode(new byte[]{}, 173)).append(statusCode).append(ByteStringDecoder.decode(new byte[]{}, 52)).append(errMsg).toString() : new StringBuilder().append(ByteStringDecoder.decode(new byte[]{}, 13)).append(statusCode).toString())
            );
            // Any other status, including other 2xx codes and an unfollowed second redirect,
            // yields a response with a null body, so isSuccess is false and getBody returns null.
            if (statusCode != HttpURLConnection.HTTP_OK) {
                return new HttpResponse(statusCode, errMsg, 0L, null);
            }

            InputStream in = urlConnection.getInputStream();
            // A non-empty content encoding is lower-cased with the default locale and searched for
            // a substring. On a match, the stream is wrapped in GZIPInputStream, whose constructor
            // reads the gzip header; a bad header throws and ends in the catch block.
            if (!TextUtils.isEmpty(urlConnection.getContentEncoding())) {
                String          encoding = urlConnection.getContentEncoding().toLowerCase(Locale.getDefault());
                if (!TextUtils.isEmpty(encoding) && (encoding.indexOf(ByteStringDecoder.decode(new byte[]{}, 99)) >= 0)) {
                    in = new GZIPInputStream(urlConnection.getInputStream());
                }
            }
            // The caller owns and must close the returned stream, because the connection is not
            // disconnected on this path.
            return new HttpResponse(statusCode, errMsg, urlConnection.getContentLength(), in);
        } catch (Exception e) {
            // Any failure, including a missing redirect target or a failed second connection, is
            // logged with its throwable and falls through to the null return.
            Logger.errorWithThrowable(ByteStringDecoder.decode(new byte[]{}, 209), StringDecoder.decode(new byte[]{}, 253), e);
        }
        return null;
    }
}
