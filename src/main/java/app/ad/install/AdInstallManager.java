/*
 * Hands out one DownloadTask per ad and starts its download. It wraps the caller's listener so
 * each callback is logged before being forwarded. A process-wide instance from getInstance holds
 * the ad-to-task map, so a repeated obtainHandler call for an equal ad returns the same task. The
 * task is found or created, given the listener, and only then started, so the listener is in place
 * before startDownload runs.
 */
package app.ad.install;

import android.content.Context;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import app.device.util.Logger;
import app.text.codec.ByteStringDecoder;
import app.text.codec.StringDecoder;

import java.util.HashMap;
import java.util.Map;

public class AdInstallManager<T extends BaseAdInfo> {

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    public static volatile AdInstallManager instance;
    /**
     * Keyed by the ad's equals and hashCode; no entry is removed in this class, and the HashMap
     * has no locking of its own.
     */
    public Map<T, DownloadTask> handlers = new HashMap<>();

    public static AdInstallManager getInstance() {
        // The second null check under the class lock stops two threads that both passed the first
        // check from creating two instances.
        if (null == instance) {
            synchronized (AdInstallManager.class) {
                if (null == instance) {
                    instance = new AdInstallManager();
                }
            }
        }
        return instance;
    }

    /**
     * 获取广告下载安装处理器
     *
     * @param context  上下文
     * @param adInfo   广告信息
     * @param listener 下载监听器
     * @return 处理器
     */
    public DownloadTask obtainHandler(Context context, T adInfo, InstallListener listener) {
        // Stays null when no listener is given, which leaves whatever listener the task already
        // has unchanged.
        InstallListener nl = null;
        if (null != listener) {
            nl = new LoggingInstallListener(listener);
        }

        DownloadTask h = handlers.get(adInfo);
        if (null == h) {
            h = new DownloadTask(context);
            handlers.put(adInfo, h);
        }
        if (null != nl) {
            h.setListener(nl);
        }
        // A task that is already downloading is returned as is, so repeated calls do not restart
        // it; otherwise the download begins from the ad's action URL for its package.
        if (!h.downloading) {
            h.startDownload(adInfo.getActionUrl(), adInfo.getPackageName());
        }
        return h;
    }

    /**
     * 记录日志后转发给被包装的监听器
     */
    public static class LoggingInstallListener implements InstallListener {

        /**
         * Never null when built by obtainHandler; each callback below logs first and then forwards
         * with the same arguments, so a null here would fail only after logging.
         */
        public InstallListener listener;

        public LoggingInstallListener(InstallListener listener) {
            this.listener = listener;
        }

        @Override
        public void onDownloadStart() {
            Logger.debug(StringDecoder.decode(new byte[]{}, 48),
                    ByteStringDecoder.decode(new byte[]{}, 69));
            listener.onDownloadStart();
        }

        @Override
        public void onDownloadProgress(int progress) {
            String msg = StringDecoder.decode(new byte[]{}, 93) + progress;
            Logger.error(StringDecoder.decode(new byte[]{}, 191), msg);
            listener.onDownloadProgress(progress);
        }

        @Override
        public void onInstallReady(DownloadTask task) {
            Logger.debug(StringDecoder.decode(new byte[]{}, 109),
                    StringDecoder.decode(new byte[]{}, 239));
            listener.onInstallReady(task);
        }

        @Override
        public void onInstallError(DownloadTask task, String errorMessage) {
            // Nothing is formatted into this message; errorMessage is passed on but not logged.
            Object[] args = {};
            Logger.debugAll(ByteStringDecoder.decode(new byte[]{}, 187), args);
            listener.onInstallError(task, errorMessage);
        }

        @Override
        public void onDownloadPrepared(DownloadTask task) {
            Logger.debug(ByteStringDecoder.decode(new byte[]{}, 204),
                    ByteStringDecoder.decode(new byte[]{}, 228));
            listener.onDownloadPrepared(task);
        }

        @Override
        public void onDownloadError(DownloadTask task, int errorCode) {
            // The errorCode is forwarded but is not part of the logged text.
            Object[] args = {};
            Logger.debugAll(ByteStringDecoder.decode(new byte[]{}, 133), args);
            listener.onDownloadError(task, errorCode);
        }

        @Override
        public void onInstallProgress(DownloadTask task, int progress) {
            Object[] args = {};
            Logger.debugAll(ByteStringDecoder.decode(new byte[]{}, 183), args);
            listener.onInstallProgress(task, progress);
        }

        @Override
        public void onInstallStart() {
            Logger.debug(StringDecoder.decode(new byte[]{}, 69),
                    StringDecoder.decode(new byte[]{}, 169));
            listener.onInstallStart();
        }

        @Override
        public void onInstallSuccess() {
            Logger.debug(StringDecoder.decode(new byte[]{}, 121),
                    ByteStringDecoder.decode(new byte[]{}, 94));
            listener.onInstallSuccess();
        }
    }
}
