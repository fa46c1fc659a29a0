/*
 * Routes an ad click to one of several outcomes: opening an already installed app, launching a URL
 * through one fixed host package, starting or resuming an APK download, or opening the landing
 * page through the launcher or in the SDK web view. handleAdClick and shouldHandleClick classify
 * the click area with ClickEventType. handleClickThrottled then debounces the click and moves it
 * to a thread pool, where handleClick stores the ad in adInfo and picks the route. adInfo is
 * shared state, because the inner DownloadCallback and InstallReceiver read it later to report
 * download and install events, so a newer click changes the ad those callbacks report on.
 * Receivers registered during a click stay registered until a matching install broadcast arrives
 * or unregisterReceivers is called.
 */
package app.ad.click;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.click.ClickEventType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.miui.zeus.mimo.sdk.view.WebViewActivity;

import app.ad.install.AdInstallManager;
import app.ad.install.DownloadTask;
import app.ad.install.InstallBroadcastReceiver;
import app.ad.install.InstallListener;
import app.ad.launch.LauncherFactory;
import ad.popup.DownloadRecordStore;
import app.ads.tracking.MonitorAdTracker;
import app.ads.sdk.core.impl.track.AdClickTracker;
import app.device.util.AppContext;
import app.device.util.DirUtils;
import app.device.util.Logger;
import app.device.util.Md5Util;
import app.device.util.ThreadPools;
import app.device.util.ThreadUtils;
import app.device.util2.AdViewUtil;
import app.util.io.ApkFileUtils;
import lib.text.codec.core.decode.ByteStringDecoder;
import lib.text.codec.core.decode.StringDecoder;

public class AdClickHandler<T extends BaseAdInfo> {
    /**
     * Receives every AdEvent this class reports, both from click handling and from the inner
     * callback and receiver.
     */
    public MonitorAdTracker<T> eventReporter;
    public Context context;
    /**
     * Time in milliseconds of the last accepted click; it starts at 0, so the first click always
     * passes the interval check.
     */
    public long lastClickTime;
    /**
     * Consulted by tryOpenDeeplink; a true result from validate counts as success without calling
     * the launcher.
     */
    public AppSettings deeplinkValidator;
    /**
     * Ad of the most recent handleClick call. DownloadCallback, InstallReceiver and logActionUrl
     * all read this field rather than the ad they started with.
     */
    public T adInfo;
    /**
     * Download state returned by AdInstallManager; startAppDownload uses it to skip a second
     * download or to install a finished APK directly.
     */
    public DownloadTask downloadInfo;
    public InstallBroadcastReceiver downloadTask = null;
    public InstallReceiver installReceiver = null;
    /**
     * The same instance is given to the download receiver and to AdInstallManager; it is built
     * with a null delegate, so its forwarding calls do nothing for this handler.
     */
    public InstallListener downloadCallback = new DownloadCallback(null);

    public AdClickHandler(Context context, MonitorAdTracker<T> eventReporter) {
        // The application context is kept, and receivers are registered and unregistered on this
        // same object.
        this.context = context.getApplicationContext();
        this.eventReporter = eventReporter;
        deeplinkValidator = new AppSettings(AppContext.getContext());
    }

    /**
     * The interval check runs on the calling thread, and only accepted clicks are queued, so
     * handleClick and any activity launches it triggers run on the pool.
     */
    public void handleClickThrottled(final T info) {
        if (!passesClickInterval()) {
            return;
        }
        ThreadUtils.threadPool.execute(new Runnable() {
            @Override
            public void run() {
                handleClick(info);
            }
        });
    }

    public final void handleClick(T info) {
        if (info == null) {
            Logger.error(StringDecoder.decode(new byte[]{}, 54), StringDecoder.decode(new byte[]{}, 15));
            return;
        }

        adInfo = info;

        String jumpTargetType = info.getJumpTargetType();
        // When the jump target type equals this fixed value, openLandingPage hands even an http(s)
        // landing URL to the launcher instead of the web view.
        boolean matchesJumpType = TextUtils.equals(StringDecoder.decode(new byte[]{}, 153), jumpTargetType);

        if (info.isAppDownloadAd()) {
            // Installed app: a failed tryOpenDeeplink only records a package-name launch result,
            // while a success is reported as a deeplink or package-name launch depending on
            // whether the ad has a deeplink.
            if (AdViewUtil.isPackageInstalled(context, info.getPackageName())) {
                if (!tryOpenDeeplink(info)) {
                    reportLaunchResult(info);
                } else if (TextUtils.isEmpty(info.getDeeplink())) {
                    eventReporter.trackEvent(AdEvent.APP_LAUNCH_SUCCESS_PACKAGENAME, info);
                } else {
                    eventReporter.trackEvent(AdEvent.APP_LAUNCH_SUCCESS_DEEPLINK, info);
                }
                return;
            }
            // Float card data takes priority over the landing page URL as the URL tried through
            // the host package.
            String url = TextUtils.isEmpty(info.getFloatCardData()) ? info.getLandingPageUrl() : info.getFloatCardData();
            String toastMsg = StringDecoder.decode(new byte[]{}, 150) + url + StringDecoder.decode(new byte[]{}, 52);
            Logger.debug(ByteStringDecoder.decode(new byte[]{}, 65), toastMsg);
            // The install receiver is registered before both branches, so a later install
            // broadcast for this package reaches InstallReceiver whether the download starts here
            // or through the host.
            registerInstallReceiver();
            if (TextUtils.isEmpty(url)) {
                startAppDownload(info);
                return;
            }

            // If the host launch below fails, control falls through to openLandingPage, and the
            // download receiver registered here stays in place.
            registerDownloadReceiver(info.getPackageName());
            if (launchDeeplinkApp(url)) {
                return;
            }
        } else if (!TextUtils.isEmpty(info.getDeeplink()) && tryOpenDeeplink(info)) {
            eventReporter.trackEvent(AdEvent.APP_LAUNCH_SUCCESS_DEEPLINK, info);
            return;
        }

        // Reached by non-download ads whose deeplink is empty or fails to open, and by download
        // ads whose host launch failed.
        openLandingPage(info, matchesJumpType);
    }

    /**
     * Succeeds only for a non-empty URL with one of the two accepted prefixes, and only when
     * isHostVersionSupported passes. The intent is bound to one package, and it needs
     * FLAG_ACTIVITY_NEW_TASK because it starts from the application context. Any exception from
     * startActivity is logged and the method returns false.
     */
    public final boolean launchDeeplinkApp(String deeplinkUrl) {
        if (!TextUtils.isEmpty(deeplinkUrl) && isDeeplinkUrl(deeplinkUrl) && isHostVersionSupported(context)) {
            try {
                Intent intent = new Intent();
                intent.setData(Uri.parse(deeplinkUrl));
                intent.setPackage(StringDecoder.decode(new byte[]{}, 156));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                context.getApplicationContext().startActivity(intent);
                return true;
            } catch (Exception e) {
                Logger.errorWithThrowable(StringDecoder.decode(new byte[]{}, 195), StringDecoder.decode(new byte[]{}, 172), e);
            }
        }
        return false;
    }

    /**
     * url must be non-null; the only caller checks emptiness first.
     */
    public final boolean isDeeplinkUrl(String url) {
        return url.startsWith(StringDecoder.decode(new byte[]{}, 15)) || url.startsWith(StringDecoder.decode(new byte[]{}, 242));
    }

    // Ignores clicks that follow the previous one within one second.
    public final boolean passesClickInterval() {
        long currentTime = System.currentTimeMillis();
        // Example: lastClickTime 10000 and a click at 10800 gives 800, so the click is rejected
        // and lastClickTime is unchanged; a click at 11001 gives 1001, so it is accepted and
        // stored. A gap of exactly 1000 ms is rejected.
        if (currentTime - lastClickTime > 1000) {
            lastClickTime = currentTime;
            return true;
        }
        return false;
    }

    /**
     * Any Throwable, including a null info, yields false, so callers treat it as a failed launch.
     */
    public final boolean tryOpenDeeplink(BaseAdInfo info) {
        try {
            String deeplink = info.getDeeplink();
            if (!deeplinkValidator.validate(info.getValidationInfo(), info.getPackageName(), deeplink)) {
                return openDeeplink(info.getDeeplink(), info.getPackageName());
            }
            return true;
        } catch (Throwable e) {
            Logger.errorWithThrowable(ByteStringDecoder.decode(new byte[]{}, 134), ByteStringDecoder.decode(new byte[]{}, 91), e);
            return false;
        }
    }

    /**
     * An empty landing URL returns before any event is tracked. A non-network URL such as a custom
     * scheme, or a matching jump type, goes to the launcher with no package; every other URL opens
     * in the web view.
     */
    public final void openLandingPage(T info, boolean matchesJumpType) {
        String landingPageUrl = info.getLandingPageUrl();
        if (TextUtils.isEmpty(landingPageUrl)) {
            return;
        }
        eventReporter.trackEvent(AdEvent.APP_H5_LAUNCH_START, info);
        if (!URLUtil.isNetworkUrl(landingPageUrl) || matchesJumpType) {
            openDeeplink(info.getLandingPageUrl(), null);
        } else {
            openInWebView(context, info);
        }
    }

    /**
     * Launches nothing itself: after the start event it reports success only if the package name
     * is non-null and isPackageAvailable confirms it, and reports failure otherwise.
     */
    public final void reportLaunchResult(T info) {
        eventReporter.trackEvent(AdEvent.APP_LAUNCH_START_PACKAGENAME, info);
        if (info.getPackageName() != null && AdViewUtil.isPackageAvailable(context, info.getPackageName())) {
            eventReporter.trackEvent(AdEvent.APP_LAUNCH_SUCCESS_PACKAGENAME, info);
        } else {
            eventReporter.trackEvent(AdEvent.APP_LAUNCH_FAIL_PACKAGENAME, info);
        }
    }

    // Requires a minimum version code of the target package.
    public boolean isHostVersionSupported(Context context) {
        // The comparison is inclusive, so version code 1914670 itself passes.
        return AdViewUtil.getPackageVersionCode(context, ByteStringDecoder.decode(new byte[]{}, 238)) >= 1914670;
    }

    /**
     * The launcher comes fresh from LauncherFactory on each call, and its boolean result is
     * returned unchanged.
     */
    public final boolean openDeeplink(String deeplink, String packageName) {
        Logger.debugAll(StringDecoder.decode(new byte[]{}, 36));
        return LauncherFactory.createLauncher().launch(context, deeplink, packageName);
    }

    /**
     * Drops the reference after unregistering so registerDownloadReceiver can register a new
     * receiver; if unregistering throws, the error is logged and the field keeps its value.
     */
    public void stopDownload() {
        try {
            if (downloadTask != null) {
                downloadTask.clearListener();
                context.unregisterReceiver(downloadTask);
                downloadTask = null;
            }
        } catch (Exception e) {
            Logger.errorWithThrowable(ByteStringDecoder.decode(new byte[]{}, 126), StringDecoder.decode(new byte[]{}, 222), e);
        }
    }

    public final void registerInstallReceiver() {
        // The null check keeps a second click from registering a duplicate receiver. The filter
        // also needs the data scheme, or intents carrying data of that scheme would not match.
        if (installReceiver == null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(ByteStringDecoder.decode(new byte[]{}, 59));
            filter.addAction(StringDecoder.decode(new byte[]{}, 124));
            filter.addDataScheme(StringDecoder.decode(new byte[]{}, 3));
            installReceiver = new InstallReceiver();
            context.registerReceiver(installReceiver, filter);
        }
    }

    /**
     * Both unregisters share one try block, so if the first throws, the install receiver is left
     * registered and only a message is logged.
     */
    public void unregisterReceivers() {
        try {
            if (downloadTask != null) {
                downloadTask.clearListener();
                context.unregisterReceiver(downloadTask);
                downloadTask = null;
            }
            if (installReceiver != null) {
                context.unregisterReceiver(installReceiver);
                installReceiver = null;
            }
        } catch (Exception e) {
            Logger.error(ByteStringDecoder.decode(new byte[]{}, 84), StringDecoder.decode(new byte[]{}, 118));
        }
    }

    public final void registerDownloadReceiver(String packageName) {
        // Once a receiver exists, later clicks keep the package name from the first registration
        // until stopDownload or unregisterReceivers clears it.
        if (downloadCallback == null || downloadTask != null) {
            return;
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(StringDecoder.decode(new byte[]{}, 33));
        downloadTask = new InstallBroadcastReceiver(packageName);
        downloadTask.setListener(downloadCallback);
        context.registerReceiver(downloadTask, filter);
    }

    /**
     * The click is recorded under the ad id before the activity starts, and the intent carries
     * only that id and one fixed extra. Failures to start the activity are logged, not thrown.
     */
    public final void openInWebView(Context context, T info) {
        if (info == null) {
            return;
        }

        try {
            if (TextUtils.isEmpty(info.getLandingPageUrl())) {
                return;
            }
            AdClickTracker.recordClick(info.getId(), info);
            Intent intent = new Intent(context, WebViewActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(ByteStringDecoder.decode(new byte[]{}, 173), info.getId());
            intent.putExtra(StringDecoder.decode(new byte[]{}, 239), ByteStringDecoder.decode(new byte[]{}, 35));
            context.startActivity(intent);
            Logger.info(StringDecoder.decode(new byte[]{}, 8), StringDecoder.decode(new byte[]{}, 105));
        } catch (Exception e) {
            Logger.errorWithThrowable(StringDecoder.decode(new byte[]{}, 90), ByteStringDecoder.decode(new byte[]{}, 103), e);
        }
    }

    public final void startAppDownload(T info) {
        // A download in progress makes a new click a no-op. A finished download whose file is an
        // APK is installed directly; otherwise a new handler from AdInstallManager replaces
        // downloadInfo.
        if (downloadInfo != null && downloadInfo.downloading) {
            return;
        }
        if (downloadInfo != null && downloadInfo.status == DownloadTask.STATUS_SUCCESSFUL
                && ApkFileUtils.isApkFile(downloadInfo.filePath)) {
            AdViewUtil.installApk(context, downloadInfo.filePath);
        } else {
            downloadInfo = AdInstallManager.getInstance().obtainHandler(context, info,
                    downloadCallback);
        }
    }

    /**
     * The path is the external directory, a fixed segment, the MD5 of the action URL and a fixed
     * suffix. adInfo is read when the IO task runs, not when it is queued.
     */
    public final void logActionUrl() {
        ThreadPools.IO_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                String filePath = DirUtils.getExternalDir(context) +
                        ByteStringDecoder.decode(new byte[]{}, 111)
                        + Md5Util.md5String(adInfo.getActionUrl()) + ByteStringDecoder.decode(new byte[]{}, 18);
                ApkFileUtils.writeLog(filePath);
            }
        });
    }

    /**
     * A null click area skips classification entirely. A disabled click is logged and dropped.
     * Every other type is logged per case and stored on the ad before the throttled click, so the
     * ad carries it even if the interval check then rejects the click.
     */
    public void handleAdClick(T info, ClickAreaType clickAreaType) {
        if (info == null) {
            Logger.error(StringDecoder.decode(new byte[]{}, 160), ByteStringDecoder.decode(new byte[]{}, 74));
            return;
        }
        if (clickAreaType == null) {
            Logger.debug(ByteStringDecoder.decode(new byte[]{}, 58), ByteStringDecoder.decode(new byte[]{}, 126));
            handleClickThrottled(info);
            return;
        }

        ClickEventType clickEventType = ClickEventType.typeOf(clickAreaType, info);
        if (clickEventType == ClickEventType.CLICK_DISABLE) {
            String toastMsg;
            String TAG;
            if (info.isAppDownloadAd()) {
                toastMsg = ByteStringDecoder.decode(new byte[]{}, 166)
                        + clickAreaType.getDescribe() + StringDecoder.decode(new byte[]{}, 182);
                TAG = ByteStringDecoder.decode(new byte[]{}, 129);
            } else {
                toastMsg = ByteStringDecoder.decode(new byte[]{}, 12)
                        + clickAreaType.getDescribe() + ByteStringDecoder.decode(new byte[]{}, 51);
                TAG = StringDecoder.decode(new byte[]{}, 250);
            }
            Logger.debug(TAG, toastMsg);
            return;
        }
        String toastMsg;
        String TAG;
        switch (clickEventType) {
            case CLICK_AUTO_DOWNLOAD:
                toastMsg = StringDecoder.decode(new byte[]{}, 182) + clickAreaType.getDescribe()
                        + StringDecoder.decode(new byte[]{}, 57);
                TAG = ByteStringDecoder.decode(new byte[]{}, 138);
                Logger.debug(TAG, toastMsg);
                break;
            case CLICK_NO_AUTO_DOWNLOAD:
                toastMsg = StringDecoder.decode(new byte[]{}, 18) + clickAreaType.getDescribe()
                        + ByteStringDecoder.decode(new byte[]{}, 255);
                TAG = ByteStringDecoder.decode(new byte[]{}, 11);
                Logger.debug(TAG, toastMsg);
                break;
            case DEFAULT:
                if (info.isAppDownloadAd()) {
                    toastMsg = StringDecoder.decode(new byte[]{}, 94) + clickAreaType.getDescribe()
                            + ByteStringDecoder.decode(new byte[]{}, 12);
                    TAG = ByteStringDecoder.decode(new byte[]{}, 42);
                    Logger.debug(TAG, toastMsg);
                } else {
                    toastMsg = StringDecoder.decode(new byte[]{}, 102) + clickAreaType.getDescribe()
                            + ByteStringDecoder.decode(new byte[]{}, 251);
                    TAG = StringDecoder.decode(new byte[]{}, 9);
                    Logger.debug(TAG, toastMsg);
                }
                break;
        }
        info.setClickEventType(clickEventType);
        handleClickThrottled(info);
    }

    /**
     * Applies the same classification as handleAdClick without acting on it: false for a null ad
     * or a disabled click, and true when the click area is null.
     */
    public boolean shouldHandleClick(T info, ClickAreaType clickAreaType) {
        if (info == null) {
            Logger.error(ByteStringDecoder.decode(new byte[]{}, 56), StringDecoder.decode(new byte[]{}, 245));
            return false;
        }

        if (clickAreaType != null) {
            ClickEventType clickEventType = ClickEventType.typeOf(clickAreaType, info);
            if (clickEventType == ClickEventType.CLICK_DISABLE) {
                String toastMsg;
                String tag;
                if (info.isAppDownloadAd()) {
                    toastMsg = ByteStringDecoder.decode(new byte[]{}, 180)
                            + clickAreaType.getDescribe() + ByteStringDecoder.decode(new byte[]{}, 188);
                    tag = ByteStringDecoder.decode(new byte[]{}, 215);
                } else {
                    toastMsg = ByteStringDecoder.decode(new byte[]{}, 60)
                            + clickAreaType.getDescribe() + ByteStringDecoder.decode(new byte[]{}, 149);
                    tag = StringDecoder.decode(new byte[]{}, 145);
                }
                Logger.debug(tag, toastMsg);
                return false;
            }
        }
        return true;
    }

    /**
     * Returns whatever cloneByJson gives, with null in giving null out; onDownloadPrepared relies
     * on the null case.
     */
    public final BaseAdInfo cloneInfo(BaseAdInfo info) {
        if (info == null) {
            return null;
        }
        return info.cloneByJson();
    }

    /**
     * Each event is logged, most are reported to eventReporter with the shared adInfo, and some
     * are forwarded to delegate when one is set.
     */
    public class DownloadCallback implements InstallListener {
        public InstallListener delegate;

        public DownloadCallback(InstallListener delegate) {
            this.delegate = delegate;
        }

        @Override
        public void onInstallSuccess() {
            Logger.debug(StringDecoder.decode(new byte[]{}, 117), ByteStringDecoder.decode(new byte[]{}, 74));
        }

        @Override
        public void onDownloadPrepared(DownloadTask task) {
            Logger.debug(StringDecoder.decode(new byte[]{}, 138), StringDecoder.decode(new byte[]{}, 45));
            // The timestamp goes on the clone, and the clone is added to DownloadRecordStore even
            // when it is null.
            BaseAdInfo info = cloneInfo(adInfo);
            if (info != null) {
                info.setDownloadStartTime(System.currentTimeMillis());
            }
            DownloadRecordStore.getInstance().addPendingInfo(info);
            eventReporter.trackEvent(AdEvent.APP_START_DOWNLOAD, adInfo);
            if (delegate != null) {
                delegate.onDownloadPrepared(task);
            }
        }

        @Override
        public void onDownloadProgress(int progress) {
            String toastMsg = StringDecoder.decode(new byte[]{}, 76) + progress;
            Logger.error(StringDecoder.decode(new byte[]{}, 214), toastMsg);
            eventReporter.trackEvent(AdEvent.APP_INSTALL_FAIL, adInfo);
        }

        @Override
        public void onDownloadStart() {
            Logger.debug(StringDecoder.decode(new byte[]{}, 46), ByteStringDecoder.decode(new byte[]{}, 169));
            eventReporter.trackEvent(AdEvent.APP_DOWNLOAD_CANCEL, adInfo);
        }

        @Override
        public void onDownloadError(DownloadTask task, int errorCode) {
            Logger.debugAll(ByteStringDecoder.decode(new byte[]{}, 226));
            eventReporter.trackEvent(AdEvent.APP_DOWNLOAD_FAIL, adInfo);
            if (delegate != null) {
                delegate.onDownloadError(task, errorCode);
            }
        }

        @Override
        public void onInstallStart() {
            Logger.debug(ByteStringDecoder.decode(new byte[]{}, 42), StringDecoder.decode(new byte[]{}, 59));
            eventReporter.trackEvent(AdEvent.APP_INSTALL_START, adInfo);
        }

        @Override
        public void onInstallProgress(DownloadTask task, int progress) {
            Logger.debugAll(ByteStringDecoder.decode(new byte[]{}, 94));
            if (delegate != null) {
                delegate.onInstallProgress(task, progress);
            }
        }

        @Override
        public void onInstallReady(DownloadTask task) {
            Logger.debug(StringDecoder.decode(new byte[]{}, 86), ByteStringDecoder.decode(new byte[]{}, 255));
            if (delegate != null) {
                delegate.onInstallReady(task);
            }
        }

        @Override
        public void onInstallError(DownloadTask task, String filePath) {
            Logger.debugAll(StringDecoder.decode(new byte[]{}, 7));
            eventReporter.trackEvent(AdEvent.APP_DOWNLOAD_SUCCESS, adInfo);
            if (delegate != null) {
                delegate.onInstallError(task, filePath);
            }
            // After reporting and forwarding, a file path that is an APK triggers a start event
            // and an install.
            if (ApkFileUtils.isApkFile(filePath)) {
                eventReporter.trackEvent(AdEvent.APP_INSTALL_START, adInfo);
                AdViewUtil.installApk(context, filePath);
            }
        }
    }

    /**
     * Reacts only to its two actions when the intent carries data. The scheme-specific part of
     * that data, for example pkg in a URI like package:pkg, is compared with the package name of
     * adInfo.
     */
    public class InstallReceiver extends BroadcastReceiver {
        public InstallReceiver() {}

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || intent.getAction() == null) {
                return;
            }
            String action = intent.getAction();
            if ((action.equals(StringDecoder.decode(new byte[]{}, 204))
                    || action.equals(ByteStringDecoder.decode(new byte[]{}, 135))) && intent.getData() != null) {
                String data = intent.getData().getSchemeSpecificPart();
                if (TextUtils.equals(adInfo.getPackageName(), data)) {
                    Logger.debug(StringDecoder.decode(new byte[]{}, 234), ByteStringDecoder.decode(new byte[]{}, 227));
                    eventReporter.trackEvent(AdEvent.APP_INSTALL_SUCCESS, adInfo);
                    // The download receiver goes first through stopDownload, then this receiver
                    // unregisters itself; an IllegalArgumentException from that second step is
                    // logged.
                    stopDownload();
                    try {
                        AdClickHandler.this.context.unregisterReceiver(installReceiver);
                        installReceiver = null;
                    } catch (IllegalArgumentException e2) {
                        Logger.errorWithThrowable(StringDecoder.decode(new byte[]{}, 207)
                                , StringDecoder.decode(new byte[]{}, 240), e2);
                    }
                    // Only ads whose isAA returns true try to open the app right after install,
                    // and the outcome decides which launch event is reported.
                    if (adInfo.isAA()) {
                        if (tryOpenDeeplink(adInfo)) {
                            if (TextUtils.isEmpty(adInfo.getDeeplink())) {
                                eventReporter.trackEvent(AdEvent.APP_LAUNCH_SUCCESS_PACKAGENAME, adInfo);
                            } else {
                                eventReporter.trackEvent(AdEvent.APP_LAUNCH_SUCCESS_DEEPLINK, adInfo);
                            }
                        } else {
                            eventReporter.trackEvent(AdEvent.APP_LAUNCH_FAIL_DEEPLINK, adInfo);
                        }
                    }
                    // Runs after every matched install, regardless of the launch branch above.
                    logActionUrl();
                }
            }
        }
    }
}
