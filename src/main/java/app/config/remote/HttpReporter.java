/*
 * Queues strings and posts each one to a report server from a single background thread.
 * sharedInstance fetches the SingletonBase instance and calls setUp, which the started flag lets
 * run only once. setUp creates the OkHttp client and starts the worker. enqueue appends to
 * pendingUrls, the worker polls that list and hands the oldest entry to postData, and postData
 * resolves the target through getServerUrl on every attempt.
 */
package app.config.remote;

import android.text.TextUtils;

import app.http.HttpFacade;
import app.launch.host.AdSdkManager;
import app.singleton.SingletonBase;
import app.strings.StringDecoder;
import app.strings.TextDecoder;
import app.util2.DebugLog;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import java.net.HttpURLConnection;
import java.net.Proxy;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

public class HttpReporter extends SingletonBase {

    /**
     * Shared between callers of enqueue and the worker thread; a CopyOnWriteArrayList lets both
     * touch it without extra locking.
     */
    public CopyOnWriteArrayList<String> pendingUrls = new CopyOnWriteArrayList();
    public OkHttpClient client = null;
    public boolean started = false;
    public String serverUrl;

    {
        new HttpFacade();
        serverUrl = "";
    }

    public final String getServerUrl() {
        // Only fills serverUrl while it is still empty and AdSdkManager has extra info with a
        // non-empty entry, so the first non-empty value found is kept for all later calls.
        if (TextUtils.isEmpty(serverUrl) && AdSdkManager.getInstance().getExtraInfo() != null && !TextUtils.isEmpty(AdSdkManager.getInstance().getExtraInfo().getOrDefault(StringDecoder.decode(new byte[]{}, 171), ""))) {
            serverUrl = AdSdkManager.getInstance().getExtraInfo().getOrDefault(StringDecoder.decode(new byte[]{}, 71), "");
        }
        if (TextUtils.isEmpty(serverUrl)) {
            // The fallback is returned but not stored, so later calls keep retrying the extra-info
            // lookup until it yields a value.
            return TextDecoder.decode(new byte[]{}, 197);
        }
        return this.serverUrl;
    }

    public static HttpReporter sharedInstance() {
        HttpReporter instance = (HttpReporter) SingletonBase.getInstance(HttpReporter.class);
        instance.setUp();
        return instance;
    }

    public final void setUp() {
        // Later calls from sharedInstance return here, which keeps the app to one client and one
        // worker thread.
        if (started) {
            return;
        }
        started = true;
        client = new OkHttpClient();
        OkHttpClient.Builder clientBuilder = client.newBuilder();
        clientBuilder.connectTimeout(10, TimeUnit.SECONDS);
        clientBuilder.readTimeout(10, TimeUnit.SECONDS);
        clientBuilder.writeTimeout(10, TimeUnit.SECONDS);
        clientBuilder.proxy(Proxy.NO_PROXY);
        startWorker();
    }

    public void enqueue(String s) {
        pendingUrls.add(s);
    }

    public final void postData(String data) {
        final String TAG = TextDecoder.decode(new byte[]{}, 28);
        try {
            RequestBody body = RequestBody.create(MediaType.parse(StringDecoder.decode(new byte[]{}, 30)), data.getBytes());
            // up to three attempts, stopping once the server answers 200
            int request_time = 3;
            // Each pass rebuilds the request so a server URL resolved since the last attempt is
            // used; a non-200 answer uses one attempt, and any exception leaves the loop entirely
            // through the catch.
            while (request_time > 0) {
                Request request = new Request.Builder().url(getServerUrl()).post(body).build();
                Response response = client.newCall(request).execute();
                int statusCode = response.code();
                String responseBody = response.body().string();
                DebugLog.logDebug(TAG, StringDecoder.decode(new byte[]{}, 37) + responseBody);
                if (statusCode == HttpURLConnection.HTTP_OK) {
                    break;
                }
                request_time--;
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    public void startWorker() {
        Thread thread = new Thread() {
            @Override
            public void run() {
                super.run();
                while (true) {
                    try {
                        // The 10 ms sleep keeps the endless polling loop from spinning at full CPU
                        // while the queue is empty.
                        Thread.sleep(10);
                    } catch (InterruptedException interruptedException) {
                        interruptedException.printStackTrace();
                    }
                    if (pendingUrls.size() > 0) {
                        // Takes the oldest entry first, so data is posted in the order it was
                        // enqueued, one item at a time on this thread.
                        String pendingData = pendingUrls.remove(0);
                        HttpReporter.this.postData(pendingData);
                    }
                }
            }
        };
        thread.start();
    }


}
