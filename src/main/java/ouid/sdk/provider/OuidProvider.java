/*
 * Reads an identifier from a content provider by handing each query to a background HandlerThread
 * and blocking the caller on a shared lock for up to two seconds while the worker stores the
 * result. getInstance must run before anything else: it creates the singleton, starts the worker,
 * builds the ProviderReader and sets the support flag from a system property. getOuid caches a
 * type 0 result and registers a content observer, so a later provider change triggers a fresh
 * request. All state lives in public static fields shared by every caller.
 */
package ouid.sdk.provider;

import codec.strings.runtime.text.decode.ByteStringDecoder;
import codec.strings.runtime.text.decode.StringDecoder;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;

import java.lang.reflect.Method;

public class OuidProvider {
    /**
     * Only checkSupported sets this; getOuid returns null while it is false.
     */
    public static boolean supported = false;

    /**
     * Monitor shared by requestValue and the worker; pendingValue carries the worker's query
     * result back to the thread waiting on it.
     */
    public static Object lock = new Object();
    public static String pendingValue;

    public static HandlerThread workerThread;
    public static Handler workerHandler;

    /**
     * Holds the last type 0 result. Once it is non-null, getOuid returns it without querying, but
     * an observer-triggered request can overwrite it, even with null.
     */
    public static String cachedOuid = null;

    public static Context appContext = null;
    /**
     * There is one observer per request type, and getOuid registers the type 0 observer only while
     * its field is null.
     */
    public static UriObserver typeZeroObserver = null, ouidObserver = null, typeOneObserver = null;

    public volatile static OuidProvider instance = null;
    public volatile static ProviderReader reader = null;

    // Decoded at class load; the results are not used
    static {
        ByteStringDecoder.decode(new byte[]{}, 243);
        ByteStringDecoder.decode(new byte[]{}, 199);
        StringDecoder.decode(new byte[]{}, 152);
        ByteStringDecoder.decode(new byte[]{}, 140);
        ByteStringDecoder.decode(new byte[]{}, 54);
        ByteStringDecoder.decode(new byte[]{}, 32);
        StringDecoder.decode(new byte[]{}, 56);
        ByteStringDecoder.decode(new byte[]{}, 91);
    }

    /**
     * Invokes a static get(String, String) method found by reflection and passes its own second
     * argument, not defaultValue. defaultValue is returned only when reflection fails, and the
     * return in finally swallows any exception.
     */
    public static String readSystemProperty(String propName, String defaultValue) {
        String value = defaultValue;

        try {
            Class c = Class.forName(StringDecoder.decode(new byte[]{}, 226));
            Method get = c.getMethod(ByteStringDecoder.decode(new byte[]{}, 17), String.class, String.class);

            value = (String) (get.invoke(c, propName, ByteStringDecoder.decode(new byte[]{}, 39)));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            return value;
        }
    }

    /**
     * supported becomes true only when the property read equals one fixed string; any other value,
     * including the fallback, leaves it false.
     */
    public static void checkSupported() {
        String oaid = readSystemProperty(ByteStringDecoder.decode(new byte[]{}, 217), StringDecoder.decode(new byte[]{}, 61));

        supported = StringDecoder.decode(new byte[]{}, 55).equals(oaid);
    }

    public static void startWorker()  {
        workerThread = new HandlerThread(StringDecoder.decode(new byte[]{}, 200));
        workerThread.start();

        workerHandler = new Handler(workerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Only messages built by sendRequest use what 11, and anything else is just
                // logged.
                if (msg.what == 11) {
                    int type = msg.getData().getInt(ByteStringDecoder.decode(new byte[]{}, 118));
                    String data = msg.getData().getString(StringDecoder.decode(new byte[]{}, 224));

                    // The result is stored before the lock is taken, and then notify wakes the
                    // caller blocked in requestValue. If no thread is waiting, the notify is lost
                    // and the value stays in pendingValue until the next request.
                    setPendingValue(getReader().queryProvider(type, data));

                    synchronized (OuidProvider.getLock()) {
                        OuidProvider.getLock().notify();
                    }
                } else {
                    Log.e(StringDecoder.decode(new byte[]{}, 189),
                            ByteStringDecoder.decode(new byte[]{}, 6));
                }
            }
        };
    }

    /**
     * Type 0 watches a fixed URI including its descendants, while types 1 and 2 append data to a
     * base URI and watch only that exact URI. Other types register nothing, and each observer gets
     * the current instance so its onChange calls requestValue.
     */
    public static void registerObserver(Context context, int type, String data) {
        switch(type) {
            case 0:
                typeZeroObserver = new UriObserver(instance, 0, null);

                context.getContentResolver().registerContentObserver(
                        Uri.parse(StringDecoder.decode(new byte[]{}, 230)),
                        true, typeZeroObserver);

                break;

            case  1:
                typeOneObserver = new UriObserver(instance, 1, data);

                context.getContentResolver().registerContentObserver(
                        Uri.parse(StringDecoder.decode(new byte[]{}, 218) + data),
                        false, typeOneObserver);

                break;

            case 2:
                ouidObserver = new UriObserver(instance, 2, data);

                context.getContentResolver().registerContentObserver(
                        Uri.parse(StringDecoder.decode(new byte[]{}, 46) + data),
                        false, ouidObserver);

                break;

            default:
                break;
        }
    }

    public static ProviderReader getReader() { return reader; }
    public static Object getLock() { return lock; }
    public static String setPendingValue(String data) { return pendingValue = data; }

    public static OuidProvider getInstance(Context context) {

        if (instance == null) {
            synchronized (OuidProvider.class) {
                appContext = context.getApplicationContext();
                instance = new OuidProvider();
            }
        }

        // This second step runs while reader is null. It starts the worker, creates the reader
        // with the application context and evaluates support, in that order.
        if (reader == null) {
            synchronized (OuidProvider.class) {
                appContext = context.getApplicationContext();

                startWorker();
                reader = new ProviderReader(appContext);
                checkSupported();
            }
        }

        return instance;
    }

    public boolean isSupported() { return supported; }

    /**
     * Sending while holding the lock means the worker cannot notify before this thread waits,
     * because the worker's synchronized block cannot enter until wait releases the lock.
     */
    public void requestValue(int type, String data) {
        synchronized (lock) {
            sendRequest(type, data);
            long startWait = SystemClock.uptimeMillis();

            try {
                lock.wait(2000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            // Elapsed time decides the timeout. For example, a wake at 1500 ms uses the value,
            // while one at 2000 ms or later discards it. An interrupt usually lands here with a
            // short elapsed time, so the current pendingValue is used.
            if (SystemClock.uptimeMillis() - startWait >= 2000) {
                Log.d(StringDecoder.decode(new byte[]{}, 10),
                        StringDecoder.decode(new byte[]{}, 183));
                return;
            }

            // Only type 0 keeps the result, in cachedOuid. Types 1, 2 and 4 just clear
            // pendingValue, and types 1 and 2 log when it was already null.
            switch (type) {
                case 0:
                    cachedOuid = pendingValue;
                    pendingValue = null;
                    break;

                case 1:
                    if (pendingValue != null) {
                        pendingValue = null;
                    } else {
                        Log.e(ByteStringDecoder.decode(new byte[]{}, 140),
                                ByteStringDecoder.decode(new byte[]{}, 182));
                    }

                    break;

                case 2:
                    if (pendingValue != null) {
                        pendingValue = null;
                    } else {
                        Log.e(ByteStringDecoder.decode(new byte[]{}, 184),
                                ByteStringDecoder.decode(new byte[]{}, 137));
                    }
                    pendingValue = null;

                    break;

                case 4:
                    pendingValue = null;

                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Returns null when unsupported and the cached value when present. Otherwise it blocks up to
     * two seconds on a type 0 query and returns what was cached, which is null after a timeout or
     * an empty provider result.
     */
    public String getOuid() {
        if (!isSupported()) return null;

        if (cachedOuid != null) return cachedOuid;

        requestValue(0, null);

        // The observer is registered after the first query, so a later provider change re-runs the
        // type 0 request and refreshes cachedOuid.
        if (typeZeroObserver == null) {
            registerObserver(appContext, 0, null);
        }

        return cachedOuid;
    }

    public final void sendRequest(int type, String data) {
        Message m = workerHandler.obtainMessage();

        m.what = 11;
        Bundle b = new Bundle();

        b.putInt(StringDecoder.decode(new byte[]{}, 186),
                type);

        // Only types 1 and 2 carry data, which matches the query types in ProviderReader that
        // append an id to the URI.
        if (type == 1 || type == 2)
            b.putString(ByteStringDecoder.decode(new byte[]{}, 58),
                    data);

        m.setData(b);
        workerHandler.sendMessage(m);
    }
}
