/*
 * Holds ad records for downloads in progress, keyed by package name, and when an install is
 * reported turns the record into a popup entry, debounces a flush of such entries into ItemCache
 * and drains that cache on an IO thread. The drain loop shows one popup at a time: it sets paused
 * before posting showPopup to the main thread, and the loop only moves on once the popup's
 * dismissal clears paused. Between popups it waits for each item's exposure interval, counted from
 * the timestamp stored in ItemCache, and for a focused current activity. The flags loopRunning,
 * paused and interrupted are plain fields written from the IO worker, the main-thread handler and
 * the popup callbacks.
 */
package ad.popup;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.miui.zeus.mimo.sdk.activate.ActivatePopupStyleType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import app.device.util.Logger;
import app.device.util.ThreadUtils;
import app.device.util.ThreadPools;
import app.device.util.AppContext;
import app.launch.host.AdSdkManager;
import app.ad.launch.LauncherFactory;
import ad.popup.style.PopupPresenter;
import app.ad.click.AppSettings;
import app.analytics.EventTracker;
import app.device.util2.AdViewUtil;
import stringguard.runtime.core.internal.codec.StringDecoder;
import stringguard.runtime.core.internal.codec.TextDecoder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DownloadRecordStore {
    /**
     * Holder idiom: INSTANCE is built when this nested class is first initialized, which happens
     * on the first getInstance call.
     */
    private static class InstanceHolder {
        private static final DownloadRecordStore INSTANCE = new DownloadRecordStore();
        static DownloadRecordStore getInstance() {
            return INSTANCE;
        }
    }

    public static DownloadRecordStore getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * Runs on the looper it is given and holds the store only weakly, so a message that arrives
     * after the store is gone is dropped.
     */
    private static class MessageHandler extends Handler {
        private static final int MSG_EXPOSE_ITEM = 1001;
        private WeakReference<DownloadRecordStore> managerRef;

        private MessageHandler(Looper looper, DownloadRecordStore manager) {
            super(looper);
            managerRef = new WeakReference<>(manager);
        }

        @Override
        public void handleMessage(Message msg) {
            WeakReference<DownloadRecordStore> ref = this.managerRef;
            if (ref == null) {
                return;
            }
            DownloadRecordStore manager = ref.get();
            if (manager == null) {
                return;
            }
            // Any other message code is ignored.
            if (msg.what == MSG_EXPOSE_ITEM) {
                manager.loadCachedItems();
            }
        }
    }

    /**
     * Bound to the main looper, so the debounced flush starts on the main thread, but
     * loadCachedItems hands its work to the IO executor through runLoop.
     */
    private final MessageHandler handler = new MessageHandler(Looper.getMainLooper(), this);
    /**
     * One record per package: a later addPendingInfo for the same package replaces the earlier
     * one.
     */
    private final Map<String, BaseAdInfo> pendingInfos = new HashMap<>();
    private AppSettings settings = new AppSettings(AppContext.getContext());

    private boolean loopRunning;
    private boolean interrupted;
    private boolean paused;
    private PopupPresenter currentPopup;

    /**
     * Entries scheduled inside one debounce window, keyed by AdPopupInfo id, until loadCachedItems
     * moves them into ItemCache.
     */
    private final Map<Long, AdPopupInfo> popupInfos = new HashMap<>();

    private DownloadRecordStore() {
    }

    /**
     * A null record or one without a package name is dropped, so that download can never lead to a
     * popup.
     */
    public void addPendingInfo(BaseAdInfo adInfo) {
        if (adInfo == null) {
            return;
        }
        String pkg = adInfo.getPackageName();
        if (TextUtils.isEmpty(pkg)) {
            return;
        }
        pendingInfos.put(pkg, adInfo);
    }

    /**
     * Removal means each install broadcast consumes the record once; a second install of the same
     * package finds null.
     */
    public BaseAdInfo removePendingInfo(String pkg) {
        return pendingInfos.remove(pkg);
    }

    /**
     * timestamp is the install time; isCacheExpired later measures the item's age from it. Ads
     * without popup activation, or that AdPopupInfo.fromAdInfo rejects, are skipped.
     */
    public void schedulePopup(BaseAdInfo adInfo, long timestamp) {
        if (adInfo == null) {
            return;
        }
        if (!adInfo.isPopupActivate()) {
            return;
        }
        AdPopupInfo popupInfo = AdPopupInfo.fromAdInfo(adInfo, timestamp);
        if (popupInfo == null) {
            return;
        }
        popupInfos.put(popupInfo.getId(), popupInfo);
        // Debounce: several installs in quick succession are flushed together
        handler.removeMessages(MessageHandler.MSG_EXPOSE_ITEM);
        // For example, entries scheduled at 0 ms and 200 ms produce a single message at 500 ms
        // that flushes both.
        handler.sendEmptyMessageDelayed(MessageHandler.MSG_EXPOSE_ITEM, 300L);
    }

    private void loadCachedItems() {
        runLoop(new Callback() {
            @Override
            public void onStart() {
                // onStart runs on the IO thread before the loopRunning check, so even when a loop
                // is already running the new items still reach ItemCache and that loop picks them
                // up.
                List<AdPopupInfo> items = new ArrayList<>();
                for (Map.Entry<Long, AdPopupInfo> entry : popupInfos.entrySet()) {
                    AdPopupInfo value = entry.getValue();
                    if (value == null) {
                        continue;
                    }
                    items.add(value);
                }
                // Cleared after copying so each scheduled entry is saved only once.
                popupInfos.clear();
                // New items set interrupted, which breaks a running loop out of its focus wait so
                // it restarts from getFirstItem and sees the fresh entries.
                interrupted = !items.isEmpty();
                ItemCache.saveItems(items, true);
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * onStart is called first; onFinish follows right away if a loop is already running, otherwise
     * after the cache drains.
     */
    public interface Callback {
        void onStart();
        void onFinish();
    }

    public void runLoop(final Callback callback) {
        ThreadPools.IO_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onStart();
                }
                // A second runLoop call returns here, leaving the draining to the loop that is
                // already running.
                if (loopRunning) {
                    if (callback != null) {
                        callback.onFinish();
                    }
                    return;
                }
                loopRunning = true;

                // The loop ends only when ItemCache is empty. Items leave it by removeItem, either
                // when they can no longer be shown or from onShown.
                while (!ItemCache.isCacheEmpty()) {
                    // paused stays true while a popup is visible; the loop polls every 300 ms
                    // until onDismissed clears it.
                    if (paused) {
                        try {
                            Thread.sleep(300L);
                        } catch (Exception e) {
                            Logger.error(StringDecoder.decode(new byte[]{}, 165), e.getMessage());
                        }
                        continue;
                    }

                    final AdPopupInfo item = ItemCache.getFirstItem();
                    // A null first item while the cache reports entries would spin forever, so the
                    // whole cache is cleared.
                    if (item == null) {
                        ItemCache.clear();
                        continue;
                    }

                    long now = System.currentTimeMillis();
                    if (!canShow(item, now)) {
                        ItemCache.removeItem(item);
                        continue;
                    }

                    long exposedIntervalMillis = item.getExposedIntervalMillis();
                    // The stored timestamp is set to dismissal time by onDismissed and to show
                    // time plus exposure time by onShown. Example: interval 5000 ms and timestamp
                    // 2000 ms ago gives diff 2000, so the loop sleeps 3000 ms.
                    long diff = now - ItemCache.getTimestamp();

                    if (diff < exposedIntervalMillis) {
                        // Validity is tested at now plus the full interval, later than the actual
                        // wake time, so an item that could lapse during the wait is dropped
                        // instead of waited on.
                        boolean can = canShow(item, now + exposedIntervalMillis);
                        if (can) {
                            try {
                                Thread.sleep(exposedIntervalMillis - diff);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        } else {
                            ItemCache.removeItem(item);
                            continue;
                        }
                    }

                    // Wait until a focused activity is shown where the popup may appear
                    while (!interrupted) {
                        Activity currentActivity = AdSdkManager.getInstance().getCurrentActivity();
                        // With popSceneValue nonzero any focused activity will do; with zero it
                        // must be the activity where the download started.
                        if (currentActivity != null && currentActivity.hasWindowFocus() && isEligible(item)) {
                            break;
                        }
                        try {
                            Thread.sleep(300L);
                        } catch (InterruptedException e) {
                            Logger.error(TextDecoder.decode(new byte[]{}, 201), e.getMessage());
                        }
                    }

                    // interrupted may have been set before or during the wait; it is reset and the
                    // iteration restarts so the first item is read again.
                    if (interrupted) {
                        interrupted = false;
                        continue;
                    }

                    // Checked again because the focus wait can be long.
                    if (!canShow(item, System.currentTimeMillis())) {
                        ItemCache.removeItem(item);
                        continue;
                    }

                    // Set on the worker before posting, so the next iteration waits instead of
                    // showing a second popup; the item stays first in the cache until onShown
                    // removes it.
                    paused = true;
                    ThreadUtils.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            showPopup(item, ActivatePopupStyleType.typeOf(item.getPopStyle()), System.currentTimeMillis());
                        }
                    });
                }
                // Reset only after the cache is empty, so a later runLoop call can start a new
                // loop.
                loopRunning = false;
                if (callback != null) {
                    callback.onFinish();
                }
            }
        });
    }

    /**
     * Drains items already in ItemCache without adding new ones.
     */
    public void startLoop() {
        runLoop(null);
    }

    private boolean isEligible(AdPopupInfo item) {
        return item.getPopSceneValue() != 0 || isCurrentActivity(item);
    }

    /**
     * Compares the full class name of the current activity with the one recorded when the download
     * started; with no current activity the answer is false.
     */
    private boolean isCurrentActivity(AdPopupInfo item) {
        Activity activity = AdSdkManager.getInstance().getCurrentActivity();
        if (activity == null) {
            return false;
        }
        return TextUtils.equals(item.getDownloadStartActivityClassName(), activity.getClass().getName());
    }

    /**
     * Runs on the main thread. Any popup still open is dismissed first, so currentPopup always
     * refers to the one being shown.
     */
    private void showPopup(final AdPopupInfo item, ActivatePopupStyleType type, final long exposedTime) {
        EventTracker.trackEvent(item.getUpId(), StringDecoder.decode(new byte[]{}, 239), isCurrentActivity(item) ? TextDecoder.decode(new byte[]{}, 251) : StringDecoder.decode(new byte[]{}, 197), exposedTime, "");
        dismissCurrentPopup();
        currentPopup = type.create();
        currentPopup.show(item, new PopupPresenter.PopupListener() {
            @Override
            public void onShown() {
                EventTracker.trackEvent(item.getUpId(), StringDecoder.decode(new byte[]{}, 126), (type == ActivatePopupStyleType.POPUP_A) ? TextDecoder.decode(new byte[]{}, 29) : StringDecoder.decode(new byte[]{}, 22), exposedTime, "");
                // Removes the item and stores now plus exposedTime, so the next interval is
                // counted from the end of the expected exposure; shown at 10000 ms with 3000 ms
                // exposure, the timestamp becomes 13000.
                ThreadPools.IO_EXECUTOR.execute(new Runnable() {
                    @Override
                    public void run() {
                        ItemCache.removeItem(item);
                        ItemCache.saveTimestamp(System.currentTimeMillis() + item.getExposedTimeMillis());
                    }
                });
            }

            @Override
            public void onOpenClick(View view) {
                EventTracker.trackEvent(item.getUpId(), StringDecoder.decode(new byte[]{}, 10), StringDecoder.decode(new byte[]{}, 16), exposedTime, "");
                // The popup closes before the launch is attempted.
                dismissCurrentPopup();
                reportInstall(item);
            }

            @Override
            public void onCancelClick(View view) {
                dismissCurrentPopup();
            }

            @Override
            public void onDismissed() {
                // Clearing paused lets the IO loop go on, and the stored timestamp becomes the
                // dismissal time, so the next interval counts from now.
                paused = false;
                currentPopup = null;
                EventTracker.trackEvent(item.getUpId(), TextDecoder.decode(new byte[]{}, 164), TextDecoder.decode(new byte[]{}, 42), exposedTime, "");
                ThreadPools.IO_EXECUTOR.execute(new Runnable() {
                    @Override
                    public void run() {
                        ItemCache.saveTimestamp(System.currentTimeMillis());
                    }
                });
            }
        });
    }

    /**
     * Shown only while the entry is not expired and its package is still installed.
     */
    private boolean canShow(AdPopupInfo item, long now) {
        if (isCacheExpired(item, now)) {
            return false;
        }
        if (!AdViewUtil.isAppInstalled(AppContext.getApplication(), item.getPackageName())) {
            return false;
        }
        return true;
    }

    private boolean isCacheExpired(AdPopupInfo item, long now) {
        // Example: installCacheMillis 60000 and timestamp 1000 make the item expired from now =
        // 61000 on.
        return now - item.getTimestamp() >= item.getInstallCacheMillis();
    }

    /**
     * Launches only when settings has no record for this validation info, package and deeplink.
     * Any Throwable is logged, so a failed launch does not escape the click callback.
     */
    private void reportInstall(AdPopupInfo item) {
        try {
            String deeplink = item.getDeeplink();
            String packageName = item.getPackageName();
            String validationInfo = item.getValidationInfo();
            if (!settings.isRecorded(validationInfo, packageName,deeplink)) {
                LauncherFactory.createLauncher().launch(AppContext.getApplication(), deeplink, packageName);
            }
        } catch (Throwable t) {
            Logger.errorWithThrowable(TextDecoder.decode(new byte[]{}, 88), StringDecoder.decode(new byte[]{}, 147), t);
        }
    }

    /**
     * Nulling after dismiss makes a second call do nothing.
     */
    private void dismissCurrentPopup() {
        if (currentPopup != null) {
            currentPopup.dismiss();
            currentPopup = null;
        }
    }
}
