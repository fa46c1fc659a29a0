/*
 * Keeps one shared pay manager that stores pay channels by their pay type, follows the host's
 * foreground activity through the lifecycle hooks and routes each pay answer. applicationOnCreate
 * or init should run first, because init sets up PayCenter and the pay popup once and marks itself
 * done by setting context. The activity field filled by the activity hooks is what the
 * certification, exit, more-games and market calls hand to PayCenter or use to start an intent.
 * addItemResult passes every answer to ItemCacheManager.putItem and then either posts the pay-fail
 * dialog or forwards the answer to PayCenter.
 */
package app.cache.network;

import android.app.Activity;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.alleto.pay.OrderPayPopup;
import com.pay.PayCenter;
import com.pay.base.PaymentChannel;
import com.pay.channel.PayChannel;

import java.util.LinkedHashMap;

/**
 * The app's manager of pay-channel plug-ins: it keeps the channels by pay type, handles each answer of the pay layer
 * (records a paid order, offers the pay-fail dialog for a failed one, hands the result on) and forwards the host's
 * lifecycle and the channel services (real-name certification, exit and more games, market).
 */
public class SdkManager {

    public interface CertificationListener {
        void onResult(boolean certified);
    }

    public interface PluginListener {
        void onPayResult(ItemResult result);
    }

    public interface EventListener {
        void onStart();

        void onTradeId(ItemResult result);
    }

    /**
     * Created eagerly when the class loads, so getInstance never returns null and needs no
     * locking.
     */
    private static final SdkManager INSTANCE = new SdkManager();

    /**
     * A second channel with the same pay type replaces the first but keeps the first one's place
     * in the LinkedHashMap order.
     */
    private final LinkedHashMap<Integer, PaymentChannel> channels = new LinkedHashMap<>();
    /**
     * Stays null until init succeeds; once set, later init calls do nothing.
     */
    private Context context;
    /**
     * The last activity seen by create, start or resume; null before any activity and after that
     * same activity is destroyed.
     */
    private Activity activity;
    private CertificationListener certificationListener;
    private Runnable gameExitCallback;
    private Runnable openExitGameCallback;

    public static SdkManager getInstance() {
        return INSTANCE;
    }

    /**
     * Returns early on a null argument or when already initialised, so PayCenter and the popup are
     * set up at most once; synchronized so two threads cannot both pass the check.
     */
    public synchronized void init(Context context) {
        if (this.context != null || context == null) {
            return;
        }
        // Prefers the application context so the stored context does not hold an activity; falls
        // back to the given one if that is null.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        PayCenter.init(this.context);
        new OrderPayPopup().tryInit(this.context);
    }

    public synchronized void registerChannel(PaymentChannel channel) {
        channels.put(channel.getPayType(), channel);
    }

    public synchronized PaymentChannel getChannel(int payType) {
        return channels.get(payType);
    }

    /**
     * The same map lookup as getChannel, returned as its PayChannel supertype; null for an
     * unregistered pay type.
     */
    public synchronized PayChannel getPayChannel(int payType) {
        return channels.get(payType);
    }

    /**
     * An answer of the pay layer or of the order check: a paid order is recorded, a failed one is offered again
     * through the pay-fail dialog while a screen is there; every other answer is handed on.
     */
    public void addItemResult(final ItemResult result) {
        // Reads the field once so the check and the posted dialog use the same activity even if
        // activityOnDestroy clears the field meanwhile.
        final Activity current = activity;
        // Status 0 and 2 always go straight on. Example: status 1 with a live activity is cached
        // and shown in the dialog but not forwarded here; status 1 with no activity, or a
        // finishing one, goes to notifyItemResult.
        if (result.getStatus() != 0 && result.getStatus() != 2 && current != null && !current.isFinishing()) {
            ItemCacheManager.getInstance().putItem(result);
            // Posted to the main looper so the dialog is built on the UI thread whichever thread
            // delivered the result.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    ContextPrefs.getInstance().showPayFailDialog(current, result);
                }
            });
            return;
        }
        notifyItemResult(result);
    }

    /**
     * Caches and then forwards to PayCenter; this is the only path in addItemResult that tells
     * PayCenter.
     */
    public void notifyItemResult(ItemResult result) {
        ItemCacheManager.getInstance().putItem(result);
        PayCenter.notifyPayResult(result);
    }

    public void applicationAttachBaseContext(Application application, Context context) {
    }

    public void applicationOnCreate(Application application) {
        init(application);
    }

    public void activityOnCreate(Activity activity) {
        this.activity = activity;
    }

    public void activityOnStart(Activity activity) {
        this.activity = activity;
    }

    public void activityOnResume(Activity activity) {
        this.activity = activity;
    }

    public void activityOnPause(Activity activity) {
    }

    /**
     * Clears only when the destroyed activity is the tracked one, so an older activity dying after
     * a newer one resumed leaves the newer one in place.
     */
    public void activityOnDestroy(Activity activity) {
        if (this.activity == activity) {
            this.activity = null;
        }
    }

    public void activityOnNewIntent(Intent intent) {
    }

    public void activityOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        PayCenter.onActivityResult(activity, requestCode, resultCode, data);
    }

    public boolean isCertificationed() {
        return PayCenter.isCertificationed();
    }

    public void setCCertificationListener(CertificationListener listener) {
        certificationListener = listener;
    }

    /**
     * An explicit listener wins over the stored one; the activity passed on may be null if none is
     * tracked.
     */
    public void openCertification(CertificationListener listener) {
        PayCenter.openCertification(activity, listener != null ? listener : certificationListener);
    }

    public boolean isExitGame() {
        return PayCenter.isExitGame();
    }

    public void setGameExitCallback(Runnable callback) {
        gameExitCallback = callback;
    }

    public void setOpenExitGameCallback(Runnable callback) {
        openExitGameCallback = callback;
    }

    /**
     * The open callback runs first, on the caller's thread, before PayCenter starts its exit flow
     * with the stored exit callback.
     */
    public void openExitGame() {
        if (openExitGameCallback != null) {
            openExitGameCallback.run();
        }
        PayCenter.openExitGame(activity, gameExitCallback);
    }

    public boolean isMoreGame() {
        return PayCenter.isMoreGame();
    }

    public void openMoreGame() {
        PayCenter.openMoreGame(activity);
    }

    public void setvivoPrivilegeGame(Runnable callback) {
        PayCenter.setPrivilegeCallback(callback);
    }

    /**
     * Returns false for no context, a null or empty package name, or when no app handles the
     * market URI. When only the application context is available, FLAG_ACTIVITY_NEW_TASK is added
     * because Android requires it to start an activity from a non-activity context.
     */
    public boolean openMarket(String pkgName) {
        Context ctx = activity != null ? activity : context;
        if (ctx == null || pkgName == null || pkgName.length() == 0) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkgName));
        if (!(ctx instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            ctx.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    public boolean openAppraise() {
        Context ctx = activity != null ? activity : context;
        // Opens the market page of this app's own package; false when there is no context at all.
        return ctx != null && openMarket(ctx.getPackageName());
    }
}
