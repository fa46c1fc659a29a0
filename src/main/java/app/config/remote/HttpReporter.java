package app.config.remote;

import android.text.TextUtils;

import app.http.HttpFacade;
import app.launch.host.AdSdkManager;
import app.singleton.SingletonBase;
import app.strings.StringDecoder;
import app.strings.TextDecoder;
import app.util2.DebugLog;

import iIII111i.II11i1;
import iIII111i.i1Iii1I1;
import iIII111i.i1ii1i1;
import iIII111i.iI1iiii;
import iIII111i.iIiii1I1;

import java.net.Proxy;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

public class HttpReporter extends SingletonBase {

    public CopyOnWriteArrayList<String> pendingUrls = new CopyOnWriteArrayList();
    public iIiii1I1 client = null;
    public boolean started = false;
    public String serverUrl;

    {
        new HttpFacade();
        serverUrl = "";
    }

    public final String getServerUrl() {
        if (TextUtils.isEmpty(serverUrl) && AdSdkManager.getInstance5().getExtraInfo() != null && !TextUtils.isEmpty(AdSdkManager.getInstance5().getExtraInfo().getOrDefault(StringDecoder.decode(new byte[]{}, 171), ""))) {
            serverUrl = AdSdkManager.getInstance5().getExtraInfo().getOrDefault(StringDecoder.decode(new byte[]{}, 71), "");
        }
        if (TextUtils.isEmpty(serverUrl)) {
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
        if (started) {
            return;
        }
        started = true;
        client = new iIiii1I1();
        iIiii1I1.iIIiIiII_2 clientBuilder = client.iiiI1iii();
        clientBuilder.iIIiIiII(10, TimeUnit.SECONDS);
        clientBuilder.iiIIIIii(10, TimeUnit.SECONDS);
        clientBuilder.Iiii(10, TimeUnit.SECONDS);
        clientBuilder.iiI1IIii(Proxy.NO_PROXY);
        startWorker();
    }

    public void enqueue(String s) {
        pendingUrls.add(s);
    }

    public final void postData(String data) {
        final String TAG = TextDecoder.decode(new byte[]{}, 28);
        try {
            i1Iii1I1 body = i1Iii1I1.i1iI1I1i(i1ii1i1.iI1ii1i1(StringDecoder.decode(new byte[]{}, 30)), data.getBytes());
            // up to three attempts, stopping once the server answers 200
            int request_time = 3;
            while (request_time > 0) {
                iI1iiii request = new iI1iiii.iIIiIiII_2().ii11IiIi(getServerUrl()).i1111II(body).iiI1IIii();
                II11i1 response = client.iiiIiIiI(request).iI1ii1i1();
                int statusCode = response.iI111II1();
                response.i1i11I1I();
                String responseBody = response.iIIIII().i1II1111();
                DebugLog.logDebug(TAG, StringDecoder.decode(new byte[]{}, 37) + responseBody);
                if (statusCode == 200) {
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
                        Thread.sleep(10);
                    } catch (InterruptedException interruptedException) {
                        interruptedException.printStackTrace();
                    }
                    if (pendingUrls.size() > 0) {
                        String pendingData = pendingUrls.remove(0);
                        HttpReporter.this.postData(pendingData);
                    }
                }
            }
        };
        thread.start();
    }


}
