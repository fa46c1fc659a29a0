/*
 * Sends four form fields on a new thread, parses the reply as JSON and hands code, message and
 * balance to the callback via MainThread.post. The helper post writes the body, reads the full
 * reply as UTF-8 and disconnects in every case; any failure, from encoding to parsing, collapses
 * into code -1. isEmulator is a separate check on Build fields.
 */
package app.notice;

import android.os.Build;

import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import app.config.remote.RemoteConfig;
import app.util.io.IoUtils;
import app.util2.MainThread;

/**
 * The real-name server: posts a registration to the remote config's base URL on a worker thread and answers on the
 * main thread with the server's code, message and balance; a request that fails answers code -1 and its error.
 */
public class ApiClient {
    private static final ApiClient INSTANCE = new ApiClient();

    public static ApiClient getInstance() {
        return INSTANCE;
    }

    /**
     * True as soon as any one of the seven Build tests matches, e.g. a FINGERPRINT starting with
     * generic; every test is a case-sensitive prefix or substring match.
     */
    public static boolean isEmulator() {
        return Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.contains("emulator")
                || Build.MODEL.contains("Emulator") || Build.MODEL.contains("Android SDK built for")
                || Build.HARDWARE.contains("goldfish") || Build.HARDWARE.contains("ranchu")
                || Build.PRODUCT.contains("sdk");
    }

    public void postWithParams(final String account, final String password, final String code, final String idCard,
                               final ResultCallback callback) {
        // A fresh Thread for each call, with no pool, so concurrent requests run independently and
        // their callbacks can arrive in any order.
        new Thread(new Runnable() {
            @Override
            public void run() {
                int resultCode;
                String message;
                int balance = 0;
                try {
                    // URLEncoder throws on a null field, and that exception ends up in the catch
                    // below as code -1.
                    String body = "account=" + enc(account) + "&password=" + enc(password) + "&code=" + enc(code)
                            + "&idCard=" + enc(idCard);
                    JSONObject answer = new JSONObject(post(RemoteConfig.obtain().getBaseUrl(), body));
                    // Missing keys fall back to code -1, an empty message and balance 0, so a
                    // reply of {"code":0} yields (0, "", 0).
                    resultCode = answer.optInt("code", -1);
                    message = answer.optString("message", "");
                    balance = answer.optInt("balance", 0);
                } catch (Exception e) {
                    resultCode = -1;
                    // String.valueOf turns a null exception message into the text "null".
                    message = String.valueOf(e.getMessage());
                }
                // Copied into finals because the anonymous Runnable can capture only effectively
                // final locals; balance stays 0 on failure.
                final int c = resultCode;
                final String m = message;
                final int b = balance;
                MainThread.post(new Runnable() {
                    @Override
                    public void run() {
                        // Runs on the main thread; a null callback throws there, not on the
                        // worker.
                        callback.onResult(c, m, b);
                    }
                });
            }
        }).start();
    }

    private static String enc(String value) throws Exception {
        return URLEncoder.encode(value, "UTF-8");
    }

    private static String post(String url, String body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = connection.getOutputStream();
            out.write(body.getBytes("UTF-8"));
            out.close();
            // A status of 400 or above makes getInputStream throw, which reaches the caller as
            // code -1.
            return new String(IoUtils.readAll(connection.getInputStream()), "UTF-8");
        } finally {
            // Disconnects even when the write or the read throws.
            connection.disconnect();
        }
    }

    public interface ResultCallback {
        void onResult(int code, String message, int balance);
    }
}
