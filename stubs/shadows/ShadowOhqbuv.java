// Robolectric shadow standing in for the game engine's native library behind com.elrerio.ohqbuv: each native call is recorded with what the Java side gave it; no native function runs, so nothing comes back.
package shadows;

import android.content.Context;

import com.elrerio.ohqbuv;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Under Robolectric, each static method shown for ohqbuv is replaced by one that runs no native
 * code. Instead it appends its own name and its arguments to the shared calls list, in call order,
 * and the methods that return a String give null. A test reads calls to check what the Java side
 * passed. The list is static and nothing here clears it, so entries carry over between tests
 * unless a test clears it. CopyOnWriteArrayList lets threads append while a test iterates the
 * list.
 */
@Implements(ohqbuv.class)
public class ShadowOhqbuv {
    /** Each call: the native method's name, then its arguments. */
    public static final List<List<Object>> calls = new CopyOnWriteArrayList<>();

    /**
     * Arrays.asList wraps the varargs array itself, so each entry is a fixed-size list with
     * primitives boxed. A call with no arguments gives a one-element list holding only the method
     * name.
     */
    private static void record(Object... call) {
        calls.add(Arrays.asList(call));
    }

    @Implementation
    protected static void BGjCfuPIPsbxRprTvYRC() {
        record("BGjCfuPIPsbxRprTvYRC");
    }

    @Implementation
    protected static String BqAlVvdLBsBsw(String button) {
        record("BqAlVvdLBsBsw", button);
        return null;
    }

    @Implementation
    protected static String BznDfZlZGAPLlxGl(String appData) {
        record("BznDfZlZGAPLlxGl", appData);
        return null;
    }

    @Implementation
    protected static void CLlrXdJvgjptZB(int timeOffset, String ad_level, String nature, String pub_id, String fb_id, int mobile, int totalRevenue, int avg_revenue, int epoch, String ad_id, String appsflyer_id, String campaign, String abs) {
        record("CLlrXdJvgjptZB", timeOffset, ad_level, nature, pub_id, fb_id, mobile, totalRevenue, avg_revenue, epoch, ad_id, appsflyer_id, campaign, abs);
    }

    @Implementation
    protected static String FNFL() {
        record("FNFL");
        return null;
    }

    @Implementation
    protected static void HonlYyTaLhODxxkmSP(String key, String value) {
        record("HonlYyTaLhODxxkmSP", key, value);
    }

    @Implementation
    protected static void KOuVF() {
        record("KOuVF");
    }

    @Implementation
    protected static void LrzcHvoJxpAhBJqVbUur(int revenue) {
        record("LrzcHvoJxpAhBJqVbUur", revenue);
    }

    @Implementation
    protected static void PEyDdbUQCkQsQWeJU(String eventName) {
        record("PEyDdbUQCkQsQWeJU", eventName);
    }

    @Implementation
    protected static void PLcJ(String duration) {
        record("PLcJ", duration);
    }

    @Implementation
    protected static String TvDUoCqEnrKjcgdd() {
        record("TvDUoCqEnrKjcgdd");
        return null;
    }

    @Implementation
    protected static void WWkXqf() {
        record("WWkXqf");
    }

    @Implementation
    protected static void XMpgDWYaH(boolean autoLog) {
        record("XMpgDWYaH", autoLog);
    }

    @Implementation
    protected static String ZIbFfw(String format, String value) {
        record("ZIbFfw", format, value);
        return null;
    }

    @Implementation
    protected static void ZQVlvNOD() {
        record("ZQVlvNOD");
    }

    @Implementation
    protected static void aDQgeY(int total) {
        record("aDQgeY", total);
    }

    @Implementation
    protected static void bSkiSH(String type) {
        record("bSkiSH", type);
    }

    @Implementation
    protected static void cYQOAI(String placeholder1, String placeholder2, String network_name, String currency, String impressionId, int revenue) {
        record("cYQOAI", placeholder1, placeholder2, network_name, currency, impressionId, revenue);
    }

    @Implementation
    protected static String eNzEsD(String key) {
        record("eNzEsD", key);
        return null;
    }

    @Implementation
    protected static void eepdYg(String key) {
        record("eepdYg", key);
    }

    @Implementation
    protected static void fjFytoKiSHigRugM(boolean disable) {
        record("fjFytoKiSHigRugM", disable);
    }

    @Implementation
    protected static String gLPt(String url) {
        record("gLPt", url);
        return null;
    }

    @Implementation
    protected static void iSOY(String status) {
        record("iSOY", status);
    }

    @Implementation
    protected static String iXBLhgtxrZdr() {
        record("iXBLhgtxrZdr");
        return null;
    }

    @Implementation
    protected static void ifLWhd() {
        record("ifLWhd");
    }

    @Implementation
    protected static String iwUrYs() {
        record("iwUrYs");
        return null;
    }

    @Implementation
    protected static void iyYGpzORvl() {
        record("iyYGpzORvl");
    }

    @Implementation
    protected static void jPMcEs() {
        record("jPMcEs");
    }

    @Implementation
    protected static String jRKQFrplyMqKcHCKoRH(String click) {
        record("jRKQFrplyMqKcHCKoRH", click);
        return null;
    }

    @Implementation
    protected static void jclT(String str) {
        record("jclT", str);
    }

    @Implementation
    protected static void kNVuxCxruUNqLFuM() {
        record("kNVuxCxruUNqLFuM");
    }

    @Implementation
    protected static void kOgaqyisAsTpGUqgrDa() {
        record("kOgaqyisAsTpGUqgrDa");
    }

    @Implementation
    protected static String nLryvWdPnw(String dataDirName) {
        record("nLryvWdPnw", dataDirName);
        return null;
    }

    @Implementation
    protected static void nlIIW(String key) {
        record("nlIIW", key);
    }

    @Implementation
    protected static void rrbNTT() {
        record("rrbNTT");
    }

    @Implementation
    protected static void wMfurNlYaYaSyW() {
        record("wMfurNlYaYaSyW");
    }

    @Implementation
    protected static void wvUVCsmDOSwX(Context context) {
        record("wvUVCsmDOSwX", context);
    }

    @Implementation
    protected static void wxtlBtuPiocg(int id, String nature, int id1, int id2, int value2, String url, String fb_id, String id0) {
        record("wxtlBtuPiocg", id, nature, id1, id2, value2, url, fb_id, id0);
    }

    @Implementation
    protected static void yFfHfQCKzrptUOKLkLfb() {
        record("yFfHfQCKzrptUOKLkLfb");
    }

    @Implementation
    protected static String yLvuvrNNuJzyvAttq() {
        record("yLvuvrNNuJzyvAttq");
        return null;
    }

    @Implementation
    protected static void zTnudjZIqe(String url) {
        record("zTnudjZIqe", url);
    }

    @Implementation
    protected static void znIpor(int metric) {
        record("znIpor", metric);
    }
}
