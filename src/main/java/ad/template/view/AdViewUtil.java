/*
 * Initializes the mediation ad SDK through a lazily created shared instance and reports completion
 * to a caller callback. init builds an SDK config from the host application: staging is set when
 * the package name matches a fixed value, debug comes from a stored call count, and the label
 * comes from getAppLabel. It then passes a listener to MiMoNewSdk.init. The listener acts only on
 * its first callback and calls onSuccess on the UI thread whether the SDK succeeded or failed.
 * Only success sets initialized, so later init calls skip SDK setup only after a success.
 */
package ad.template.view;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.deviceinfo.DeviceHelper;
import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;
import com.xiaomi.ad.mediation.internal.track.BaseAction;
import com.xiaomi.ad.mediation.mimonew.MIMOAdSdkConfig;
import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;

import app.launch.host.AdSdkManager;
import app.text.codec.AltStringDecoder;
import app.text.codec.StringDecoder;
import app.util2.DebugLog;
import app.util2.ThreadUtils;

/**
 * 用来初始化SDK,检测等操作的类
 */
public class AdViewUtil {
    public String logTag = StringDecoder.decode(new byte[]{}, 238);
    /**
     * Becomes true only in the SDK success callback; once true, init returns early without
     * touching the SDK.
     */
    public boolean initialized = false;
    // SDK 回调只处理第一次（成功或失败）
    public int initCount;

    public static AdViewUtil instance = null;
    /**
     * Returns the shared instance, creating it on the first call.
     */
    public static AdViewUtil getInstance() {
        if (instance == null) {
            instance = new AdViewUtil();
        }
        return instance;
    }


    /**
     * If already initialized, the callback runs at once on the calling thread; otherwise it runs
     * later on the UI thread after the SDK responds.
     */
    public void init(String appid, InitCallback mi2Callback) {

        if (initialized) {
            if (mi2Callback != null) mi2Callback.onSuccess();
            DebugLog.logDebugVerbose(AltStringDecoder.decode(new byte[]{}, 83), logTag + StringDecoder.decode(new byte[]{}, 125));
            return;
        }
        // Resetting the counter lets the listener of this new attempt respond once, even after an
        // earlier attempt has failed.
        initCount = 0;
        Context appContext = AdSdkManager.getInstance().getApplication();
        boolean isStaging = TextUtils.equals(appContext.getPackageName(),StringDecoder.decode(new byte[]{}, 166));
        String appName = getAppLabel();
        // Debug mode is on only when the stored call count equals exactly 1.
        boolean isDebug = DeviceHelper.getStoredCallCount() == 1;
        MIMOAdSdkConfig build = new MIMOAdSdkConfig.Builder().setDebug(isDebug).setStaging(isStaging).build();

        try {
            // Builds a tracking action only to read one field of its content for the debug log;
            // the surrounding catch means a failure here does not stop initialization.
            String oaid2 = new BaseAction.Builder(AdSdkManager.getInstance().getApplication()).action(AltStringDecoder.decode(new byte[]{}, 30)).tagId("").triggerId("").build().mContent.optString(AltStringDecoder.decode(new byte[]{}, 230));
            DebugLog.logDebugVerbose(StringDecoder.decode(new byte[]{}, 6),logTag + AltStringDecoder.decode(new byte[]{}, 54) + oaid2);
        }catch (Exception e){}

        MiMoNewSdk.init(AdSdkManager.getInstance().getApplication(), appid, appName, build, new IMediationConfigInitListener() {
            @Override
            public void onFailed(int i) {
                DebugLog.logDebugVerbose(AltStringDecoder.decode(new byte[]{}, 234), logTag + AltStringDecoder.decode(new byte[]{}, 88)+ i);
                // 初始化失败也回调 onSuccess，让后续流程继续
                if (initCount == 0){
                    initCount++;
                    // Keeping initialized false makes the next init call retry the SDK rather than
                    // returning early.
                    initialized = false;
                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mi2Callback != null) mi2Callback.onSuccess();
                        }
                    });
                }
            }

            @Override
            public void onSuccess() {
                DebugLog.logDebugVerbose(StringDecoder.decode(new byte[]{}, 148), logTag + StringDecoder.decode(new byte[]{}, 248));
                if (initCount == 0){
                    initCount++;
                    initialized = true;
                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mi2Callback != null) mi2Callback.onSuccess();
                        }
                    });
                }
            }
        });
    }

    public boolean isInitialized() {
        return initialized;
    }

    /**
     * Reads the host application's label through PackageManager and returns an empty string if the
     * package lookup throws NameNotFoundException.
     */
    public String getAppLabel() {
        String appName = "";
        PackageManager pm;
        ApplicationInfo appInfo;
        Context c = AdSdkManager.getInstance().getApplication();
        try {
            pm = c.getPackageManager();
            appInfo = pm.getApplicationInfo(c.getPackageName(), 0);
            appName = pm.getApplicationLabel(appInfo).toString();
        } catch (PackageManager.NameNotFoundException e) {
        }
        return appName;
    }

    public interface InitCallback {
        void onSuccess();
    }

}
