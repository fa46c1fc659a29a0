/*
 * Forwards a host activity's lifecycle callbacks to a LifecycleRegistry it owns and to
 * ActivityHelper, so the owner passed in can expose getLifecycle() as its Lifecycle. The host must
 * call these methods in the matching activity callbacks and order, because the registry only
 * follows the events it receives. On resume and on new intents, handleDeepLink collects intent
 * extras and URI query parameters into one map and hands it to AdController. onCreate also
 * registers the activity with AdViewFactory. showInterstitialIfAllowed lets the host trigger
 * AdController's foreground handling on a first resume.
 */
package app.sdk.bridge;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import ad.feed.AdController;
import app.util2.DebugLog;
import app.launch.host.ActivityHelper;
import app.launch.host.StatsReporter;
import app.config.xmlsettings.AdViewFactory;
import app.shared.text.codec.impl.ByteStringDecoder;
import app.shared.text.codec.impl.StringDecoder;

import java.util.HashMap;
import java.util.Set;

public class LifecycleDelegate {
    public LifecycleRegistry mLifecycleRegistry;

    /**
     * The registry belongs to the given owner, which can return getLifecycle() from its own
     * getLifecycle.
     */
    public LifecycleDelegate(LifecycleOwner provider) {
        mLifecycleRegistry = new LifecycleRegistry(provider);
    }

    public void onStop() {
        mLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
    }

    public void onDestroy() {
        mLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
    }

    public void onDestroy(Activity activity) {
        // The registry reaches the destroyed state before ActivityHelper is told about the
        // activity.
        onDestroy();
        ActivityHelper.onDestroy(activity);
    }

    public void onReserved() {
    }

    /**
     * Only an intent with an explicit component whose class name contains the ad activity name is
     * read. Intents with no component or no extras return early, so a data URI on its own is never
     * read.
     */
    public final void handleDeepLink(Intent intent) {
        if (null == intent) return;
        ComponentName componentName = intent.getComponent();
        if (componentName == null) return;
        if (!componentName.getClassName().contains(AdViewFactory.getInstance().getAdActivityName())) return;
        Bundle bundle = intent.getExtras();
        if (bundle == null) return;
        HashMap<String, String> queryParams = new HashMap<>();
        for (String key : bundle.keySet()) {
            DebugLog.logDebug(StringDecoder.decode(new byte[]{}, 25),
                    ByteStringDecoder.decode(new byte[]{}, 136) + key
                    + ByteStringDecoder.decode(new byte[]{}, 171) + bundle.get(key));
            // getString gives null for a non-String extra, so such a key is stored with a null
            // value even though the log line shows the real one.
            queryParams.put(key, bundle.getString(key));
        }
        Uri uri = intent.getData();
        if (uri != null) {
            Set<String> keys = uri.getQueryParameterNames();
            // Query parameters go in after the extras, so a URI key replaces an extra with the
            // same name; for a repeated key, getQueryParameter returns the first value.
            for (String key : keys) {
                String value = uri.getQueryParameter(key);
                queryParams.put(key, value);
                DebugLog.logDebug(ByteStringDecoder.decode(new byte[]{}, 149),
                        ByteStringDecoder.decode(new byte[]{}, 126) + key
                        + StringDecoder.decode(new byte[]{}, 126) + value);
            }
        }
        // AdController is not called when neither the extras nor the URI gave any pair.
        if (queryParams.size() > 0) {
            AdController.getInstance().setDeeplinkParams(queryParams);
        }
    }

    public Lifecycle getLifecycle() {
        return mLifecycleRegistry;
    }

    public void onCreate(Bundle savedInstanceState, Activity activity) {
        mLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
        ActivityHelper.onCreate(activity);
        StatsReporter.reportLevel(4);
        AdViewFactory.getInstance().setCurrentActivity(activity);
    }

    public void onStart() {
        mLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START);
        DebugLog.logDebug(ByteStringDecoder.decode(new byte[]{}, 138), ByteStringDecoder.decode(new byte[]{}, 70));
    }

    public void showInterstitialIfAllowed(boolean isFirstResume) {
        int ad_close = AdController.getInstance().getHideAdFlag();
        // For example, a first resume with hide flag 0 calls onForeground, while a flag of 1 or a
        // later resume does nothing.
        if (isFirstResume && ad_close != 1) {
            AdController.getInstance().onForeground();
        }
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        ActivityHelper.onActivityResult(activity, requestCode, resultCode, data);
    }

    public void onNewIntent(Activity activity, Intent intent) {
        ActivityHelper.onNewIntent(activity, intent);
        DebugLog.logDebug(StringDecoder.decode(new byte[]{}, 30), ByteStringDecoder.decode(new byte[]{}, 40) + intent);
        // Runs after ActivityHelper has seen the new intent.
        handleDeepLink(intent);
    }

    public void onPause(Activity activity) {
        mLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
        ActivityHelper.onPause(activity);
    }

    public void onResume(Activity activity) {
        mLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
        ActivityHelper.onResume(activity);
        DebugLog.logDebug(ByteStringDecoder.decode(new byte[]{}, 21), StringDecoder.decode(new byte[]{}, 36));
        // Runs on every resume with the activity's current intent, so the same parameters are sent
        // again each time unless that intent changes.
        handleDeepLink(activity.getIntent());
    }
}
