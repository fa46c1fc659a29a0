package ad.queue;

import android.content.Context;

import ad.queue.model.AdRequestItem;
import ad.queue.model.AdResponse;
import app.cache.disk.BaseDownloader;
import app.cache.disk.DiskPageCache;
import app.cache.disk.SharedPreloader;
import app.cache.model.CacheOpener;
import app.cache.model.HttpResponse;
import app.cache.model.Result;
import app.network.sender.DefaultRequestSender;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * The ad server of the tests: answers through the pipeline's own request (AdRequest, its signing and parsing) and the
 * loaders' own callbacks; only the transport is the test's. Keys are the placeholders the app's own decoders give.
 */
public final class TestAdServer {
    public static final String APP_ID = "test-app";
    public static final String SECRET = "test-secret";

    /** A CacheOpener answering 200 with the given body. */
    public static CacheOpener answering(final String body) {
        return request -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            return new HttpResponse(200, "OK", bytes.length, new ByteArrayInputStream(bytes));
        };
    }

    /** The server's answer holding the given ads (JSON objects of BaseAdInfo fields). */
    public static String answerWith(String... ads) {
        StringBuilder list = new StringBuilder();
        for (String ad : ads) {
            list.append(list.length() == 0 ? "" : ",").append(ad);
        }
        return "{\"" + strings.decode.TextDecoder.decode(new byte[]{}, 169) + "\":0,"
                + "\"" + stringcodec.runtime.text.decoder.impl.ByteStringDecoder.decode(new byte[]{}, 67) + "\":[" + list + "],"
                + "\"" + stringcodec.runtime.text.decoder.impl.StringDecoder.decode(new byte[]{}, 250) + "\":{\""
                + stringcodec.runtime.text.decoder.impl.ByteStringDecoder.decode(new byte[]{}, 125) + "\":30000,\""
                + stringcodec.runtime.text.decoder.impl.ByteStringDecoder.decode(new byte[]{}, 80) + "\":3}}";
    }

    /** Sends the item's request through AdRequest to the given transport and parses it as the queue does. */
    public static Result<AdResponse> send(Context context, AdRequestItem item, CacheOpener transport) {
        AdRequest request = new AdRequest("http://127.0.0.1/ads");
        request.context = context;
        request.requestParams = item;
        return request.send(transport, context, APP_ID, SECRET);
    }

    /** From now on DefaultRequestSender's queue answers every request with the given body. */
    public static void serve(final Context context, final String body) {
        DefaultRequestSender.getInstance().dispatcher = new AdRequestQueue() {
            @Override
            public synchronized void enqueue(AdRequestItem item) {
                Result<AdResponse> result = send(context, item, answering(body));
                item.errorCode.onAdsLoaded(parseAds(result.getValue()));
            }
        };
    }

    /** Waits for the latch while running what is posted to the main looper. */
    public static boolean await(java.util.concurrent.CountDownLatch latch) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
            if (latch.await(10, java.util.concurrent.TimeUnit.MILLISECONDS)) {
                return true;
            }
        }
        return false;
    }

    private static SharedPreloader appPreloader;
    private static boolean assetsServed;

    /** Back to the app's own queue and preload cache. */
    public static void stop() {
        DefaultRequestSender.getInstance().dispatcher = new AdRequestQueue();
        if (assetsServed) {
            SharedPreloader.instance = appPreloader;
            assetsServed = false;
        }
    }

    /** Asset downloads answered by the test: each URL's file holds its own URL. */
    public static void serveAssets(Context context) {
        if (!assetsServed) {
            appPreloader = SharedPreloader.instance;
            assetsServed = true;
        }
        DiskPageCache cache = DiskPageCache.open(new File(context.getCacheDir(), "served-" + System.nanoTime()).getPath(), 1 << 20);
        SharedPreloader.instance = new SharedPreloader(cache, new ServedDownloader());
    }

    /** A downloader given by the test: writes each URL into the slot the cache hands out for it. */
    public static final class ServedDownloader extends BaseDownloader {
        @Override
        public void download(String url, String saveTo, boolean justWifi) {
            try (FileOutputStream out = new FileOutputStream(saveTo)) {
                out.write(url.getBytes(StandardCharsets.UTF_8));
            } catch (Exception e) {
                notifyError(url, -1);
                return;
            }
            notifySuccess(url);
        }
    }
}
