/*
 * Static bridge between Java and a native library: it declares the native entry points, keeps
 * process-wide listener slots and flags, and forwards many calls to the AdManager singleton.
 * Callbacks such as aaxOPJ, vGVNzJkeJgGAtL and AHychlZ pass their arguments to whichever listener
 * is registered, and log an error when that slot is empty. Parameter maps enter through
 * ZpRLYWTKjfkfvgS. If the configured activity is on top, jiofz runs on the UI thread: it adds a
 * device id, stores the map as a JSON body, notifies the response listener and uploads the event
 * unless Dsbq has set the finished flag. Otherwise the map is parked on the manager. Listeners
 * should be registered before native code starts calling back.
 */
package com.elrerio;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.vffonc.nbitec;

import app.util2.ThreadUtils;

import java.util.HashMap;

import org.json.JSONObject;

public final class ohqbuv {


    public interface MessageListener {
        void onNotify(String msg, int code);
    }
    public interface ResultListener {
        void onResult(int code, String key, String value);
    }
    public interface ResponseListener {
        void onResponse(String body);
    }
    public interface ReportListener {
        void report(String key, int code, String value);
    }

    /**
     * Each slot holds one registration. A later setter call replaces the earlier listener, and
     * passing null makes the matching callback fall back to logging.
     */
    private static MessageListener messageListener;
    private static ResultListener resultListener;
    private static ResponseListener responseListener;
    private static ReportListener reportListener;

    /**
     * Both flags start false. Dsbq turns finished on, and jiofz reads it to decide whether to
     * upload.
     */
    private static boolean enabled = false;
    private static boolean finished = false;
    /**
     * Starts as an empty string rather than null, so getResponseBody and JhajzI return a non-null
     * value before the first storeResponse.
     */
    private static String responseBody = "";

    /**
     * Private so the class is used only through its static members.
     */
    private ohqbuv() {}



    /**
     * The argument order changes on the way through: the listener receives (key, type, value),
     * with the int in the middle.
     */
    public static void AHychlZ(final String key, final String value, final int type) {
        if (reportListener != null) {
            reportListener.report(key, type, value);
        } else {
            Log.e(app.strings.codec.text.decoder.StringDecoder.decode(new byte[]{}, 88), app.strings.codec.text.decoder.TextDecoder.decode(new byte[]{}, 18));
        }
    }


    // Implemented in the native library.
    public static native void BGjCfuPIPsbxRprTvYRC();
    /**
     * A call to any of these before the native library is loaded fails with UnsatisfiedLinkError.
     */
    public static native String BqAlVvdLBsBsw(String button);
    public static native String BznDfZlZGAPLlxGl(String appData);
    public static native void CLlrXdJvgjptZB(final int timeOffset, final String ad_level, final String nature, final String pub_id, final String fb_id, final int mobile, final int totalRevenue, final int avg_revenue, final int epoch, final String ad_id,final String appsflyer_id, final String campaign, final String abs);
    public static native String FNFL();
    public static native void HonlYyTaLhODxxkmSP(String key, String value);
    public static native void KOuVF();
    public static native void LrzcHvoJxpAhBJqVbUur(final int revenue);
    public static native void PEyDdbUQCkQsQWeJU(final String eventName);
    public static native void PLcJ(final String duration);
    public static native String TvDUoCqEnrKjcgdd();
    public static native void WWkXqf();
    public static native void XMpgDWYaH(final boolean autoLog);


    public static native String ZIbFfw(final String format, final String value);
    public static native void ZQVlvNOD();
    public static native void aDQgeY(final int total);
    public static native void bSkiSH(final String type);
    public static native void cYQOAI(String placeholder1, String placeholder2, final String network_name, final String currency, final String impressionId, final int revenue);
    public static native String eNzEsD(final String key);
    public static native void eepdYg(final String key);
    public static native void fjFytoKiSHigRugM(final boolean disable);
    public static native String gLPt(final String url);
    public static native void iSOY(final String status);
    public static native String iXBLhgtxrZdr();
    public static native void ifLWhd();
    public static native String iwUrYs();
    public static native void iyYGpzORvl();
    public static native void jPMcEs();
    public static native String jRKQFrplyMqKcHCKoRH(final String click);
    public static native void jclT(final String str);
    public static native void kNVuxCxruUNqLFuM();
    public static native void kOgaqyisAsTpGUqgrDa();
    public static native String nLryvWdPnw(final String dataDirName);
    public static native void nlIIW(final String key);
    public static native void rrbNTT();
    public static native void wMfurNlYaYaSyW();
    public static native void wvUVCsmDOSwX(Context context);
    public static native void wxtlBtuPiocg(final int id, final String nature, final int id1, final int id2,  final int value2, final String url , final String fb_id, final String id0);
    public static native void yFfHfQCKzrptUOKLkLfb();
    public static native String yLvuvrNNuJzyvAttq();
    public static native void zTnudjZIqe(final String url);
    public static native void znIpor(int metric);


    public static void setMessageListener(MessageListener listener) {
        messageListener = listener;
    }

    public static void setResultListener(ResultListener listener) {
        resultListener = listener;
    }

    public static void setResponseListener(ResponseListener listener) {
        responseListener = listener;
    }

    /**
     * Despite its parameter name, this fills the report slot read by AHychlZ, not the result slot.
     */
    public static void setReportListener2(ReportListener resultListener) {
        ohqbuv.reportListener = resultListener;
    }

    public static void aaxOPJ(final String msg, final int code) {
        if (messageListener != null) {
            messageListener.onNotify(msg, code);
        } else {
            Log.e(app.strings.codec.text.decoder.TextDecoder.decode(new byte[]{}, 161), app.strings.codec.text.decoder.TextDecoder.decode(new byte[]{}, 140));
        }
    }



    /**
     * userId and token arrive at the listener as its key and value arguments.
     */
    public static void vGVNzJkeJgGAtL(final int code, final String userId, final String token) {
        if (resultListener != null) {
            resultListener.onResult(code, userId, token);

        } else {
            Log.e(app.strings.codec.text.decoder.StringDecoder.decode(new byte[]{}, 64), app.strings.codec.text.decoder.StringDecoder.decode(new byte[]{}, 236));
        }
    }

    /**
     * Returns the argument unchanged, so callers can store and use the body in one expression.
     * Each call overwrites the previous body.
     */
    public static String storeResponse(final String body) {
        responseBody = body;

        return body;
    }

    public static String getResponseBody() {
        return responseBody;
    }

    /**
     * Reads the same field as getResponseBody.
     */
    public static String JhajzI() {
        return responseBody;
    }

    /**
     * One-way: nothing in this class sets finished back to false. After this call, every later
     * jiofz run stops before uploading.
     */
    public static void Dsbq() {
        finished = true;
    }

    public static boolean myUgGPQdqeysCUNLoKN() {
        return finished;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean enabled) {
        ohqbuv.enabled = enabled;
    }

    public static ResponseListener getResponseListener() {
        return responseListener;
    }

    /**
     * Looked up on each call rather than cached, so it follows whatever context the manager
     * currently holds.
     */
    public static Context xEJiGLSOw() {
        return app.sdk.ads.core.manager.AdManager.getInstance().getContext();
    }

    public static void nzKWUSJUGOcHQJ(final String key, final String val) {

        app.sdk.ads.core.manager.AdManager.getInstance().showDialog(key, val);
    }

    public static void pjxPon(String key, String template) {

        app.sdk.ads.core.manager.AdManager.getInstance().sendEvent(key, template);
    }

    /**
     * This and the following methods are thin forwarders to the manager singleton and add no logic
     * of their own.
     */
    public static void NuAMWKFmszfPEgXNrmTI(final String endpoint) {

        app.sdk.ads.core.manager.AdManager.getInstance().showAd(endpoint);
    }

    public static void wyLrLeirti(String format, String placeholder2) {}

    public static void DFXGlcvvNsaJmdwn(int p1, int p2) {


        app.sdk.ads.core.manager.AdManager.getInstance().onStateChanged(p1, p2);
    }



    public static void IHEcfcIJjr() {

        app.sdk.ads.core.manager.AdManager.getInstance().preloadAd();
    }

    public static void MvNceF() {

        app.sdk.ads.core.manager.AdManager.getInstance().removeBanner();
    }

    public static void OGlkeEnfiaIgZPBxIGFU() {

        app.sdk.ads.core.manager.AdManager.getInstance().showBanner();
    }

    public static void RFuhAluRW() {

        app.sdk.ads.core.manager.AdManager.getInstance().showRewardAd();
    }

    public static void gMzz() {

        app.sdk.ads.core.manager.AdManager.getInstance().showSplashAd();
    }

    public static void XzRkbQ(final String tag) {

        app.sdk.ads.core.manager.AdManager.getInstance().showMessage(tag);
    }

    public static void unLZLK(final String channel) {

        app.sdk.ads.core.manager.AdManager.getInstance().openUrl(channel);
    }

    /**
     * Posting to the UI thread lets callers on any thread, native callbacks included, show a
     * toast. The context is fetched when the runnable runs, not when the method is called.
     */
    public static void RkrDro(final String message) {
        ThreadUtils.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                Toast.makeText(xEJiGLSOw(), message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    // Sends directly when the configured activity is on top, otherwise hands the parameters to the manager.
    public static void ZpRLYWTKjfkfvgS(HashMap<String, String> p1) {

        Log.v(app.strings.codec.text.decoder.TextDecoder.decode(new byte[]{}, 146), "" + p1);

        // The match is a substring test on the top activity's local class name. For example, a
        // configured name "Main" matches "ui.MainActivity".
        if (app.sdk.ads.core.manager.AdManager.getInstance().getTopActivity() != null && app.sdk.ads.core.manager.AdManager.getInstance().getTopActivity().getLocalClassName().contains(app.config.xmlsettings.AdViewFactory.getInstance().getClassName())) {
            jiofz(p1);
        } else {

            // In this branch nothing is sent; the map is only handed to the manager for later use.
            app.sdk.ads.core.manager.AdManager.getInstance().setExtraParams(p1);
        }
    }

    public static void jiofz(final HashMap<String, String> params) {
        // The copy is taken on the caller's thread before posting. The device id is added to the
        // copy, so the caller's map never gains that entry.
        final HashMap<String, String> paramsCopy = new HashMap<>(params);

        ThreadUtils.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                HashMap<String, String> map = paramsCopy;
                // String concatenation turns whatever nbitec returns into a String; a null result
                // becomes the text "null".
                String deviceId = "" + nbitec.oRgsizlsRks();
                map.put(app.strings.codec.text.decoder.StringDecoder.decode(new byte[]{}, 3), deviceId);


                // The body is stored before the listener call, so getResponseBody on the next
                // lines returns this JSON. For example, {a=1} plus the device id yields a two-key
                // object.
                ohqbuv.storeResponse(new JSONObject(paramsCopy).toString());
                // params is the caller's live map captured by the runnable. The log shows its
                // state at run time next to the augmented copy.
                final String responseLogMessage = String.valueOf(params) + app.strings.codec.text.decoder.StringDecoder.decode(new byte[]{}, 111) + String.valueOf(paramsCopy);


                Log.v(app.strings.codec.text.decoder.TextDecoder.decode(new byte[]{}, 34), responseLogMessage);



                // The response listener is notified whether or not finished is set; the flag gates
                // only the upload below.
                if (ohqbuv.getResponseListener() != null) {
                    ohqbuv.getResponseListener().onResponse(ohqbuv.getResponseBody());
                }



                if (ohqbuv.myUgGPQdqeysCUNLoKN()) {
                    Log.i(app.strings.codec.text.decoder.StringDecoder.decode(new byte[]{}, 18), app.strings.codec.text.decoder.TextDecoder.decode(new byte[]{}, 242));

                    return;
                }

                ohqbuv.isEnabled();
                Log.i(app.strings.codec.text.decoder.TextDecoder.decode(new byte[]{}, 45), app.strings.codec.text.decoder.StringDecoder.decode(new byte[]{}, 79));



                // Uploads the copy with the current top activity, which may differ from the one
                // checked in ZpRLYWTKjfkfvgS because this runs later on the UI thread.
                app.sdk.ads.core.events.upload.EventSender.getInstance()                            .send(paramsCopy, app.sdk.ads.core.manager.AdManager.getInstance().getTopActivity(), true);
            }
        });



    }

    /**
     * Turns a null or empty native result into "", so callers always get a non-null string and
     * never need a null check.
     */
    public static String ioePTyGCpKwUYt(final String key) {
        String output = ohqbuv.nLryvWdPnw(key);



        if (output == null || output.length() <= 0) {
            return "";

        }

        return output;
    }
}
