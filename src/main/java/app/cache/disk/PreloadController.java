/*
 * Coordinates preloading: preload gets a destination path from PageStore.loadPage and hands it to
 * the downloader. The callback built in the constructor then settles the PageStore entry through
 * removePage and notifies every CacheListener. The urls list holds each in-flight URL once, so
 * repeated requests are ignored until that download finishes or fails. Listeners live in a
 * CopyOnWriteArraySet and are notified under the controller's lock.
 */
package app.cache.disk;

import android.text.TextUtils;

import app.device.util.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArraySet;

public class PreloadController {
    public PageStore cache;
    public BaseDownloader downloader;
    public List<String> urls;
    public DownloadCallback listener;

    public CopyOnWriteArraySet<CacheListener> listeners;

    public PreloadController(PageStore cache, BaseDownloader downloader) {
        // Finishes the bookkeeping for a download and informs the registered listeners.
        this.listener = new DownloadCallback() {
            @Override
            public void onSuccess(String path) {
                // Removing first lets the same URL be preloaded again, even by a listener reacting
                // to this notification.
                urls.remove(path);
                PageStore cache = PreloadController.this.cache;
                // removePage gets true on success and false on error; a false return here turns a
                // completed download into a failure notification.
                boolean remove = cache.removePage(path, true);
                if (remove) {
                    PreloadController.this.notifyLoaded(path);
                } else {
                    PreloadController.this.notifyFailed(path);
                }
            }

            @Override
            public void onError(String url, int reason) {
                urls.remove(url);
                PreloadController.this.cache.removePage(url, false);
                PreloadController.this.notifyFailed(url);
            }
        };
        this.cache = cache;
        this.downloader = downloader;

        this.urls = new ArrayList<>();
        this.listeners = new CopyOnWriteArraySet<>();
        // Registered last, once cache and urls exist, since the callback reads both.
        this.downloader.setListener(listener);
    }

    public void preload(String path, boolean justWifi) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        // A URL already waiting on the downloader is ignored without notifying listeners.
        if (urls.contains(path)) {
            return;
        }
        urls.add(path);
        Logger.debugAll(iIiiIiIi.iIIiIiII.iIIiIiII.i1IiiiIi.i1IiiiIi.i1IiiiIi.i1IiiiIi(new byte[]{}, 64), new Object[0]);
        String saveTo = cache.loadPage(path);
        // An empty result means no destination is available, so the URL is released and reported
        // failed at once instead of being downloaded.
        if (TextUtils.isEmpty(saveTo)) {
            urls.remove(path);
            notifyFailed(path);
            return;
        }
        // The Wi-Fi decision is left to the downloader.
        downloader.download(path, saveTo, justWifi);
    }

    public String getCachedPath(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        // Empty or null URLs return null without touching the store; otherwise
        // PageStore.readPage's answer is returned as is.
        return cache.readPage(url);
    }

    public synchronized void addListener(CacheListener listener) {
        listeners.add(listener);
    }

    public synchronized void removeListener(CacheListener listener) {
        listeners.remove(listener);
    }

    /**
     * Synchronized so notifications from downloader threads and the caller's thread go out one at
     * a time; null listeners are skipped.
     */
    public final synchronized void notifyFailed(String url) {
        Logger.error(iIiiIiIi.iIIiIiII.iIIiIiII.i1IiiiIi.i1IiiiIi.i1IiiiIi.i1IiiiIi(new byte[]{}, 216), iIiiIiIi.iIIiIiII.iIIiIiII.i1IiiiIi.i1IiiiIi.iIIiIiII_2.i1IiiiIi(new byte[]{}, 179) + url);
        Iterator<CacheListener> iterator = this.listeners.iterator();
        while (iterator.hasNext()) {
            CacheListener next = iterator.next();
            if (next != null) {
                next.onFailed(url);
            }
        }
    }

    public final synchronized void notifyLoaded(String url) {
        Logger.debugAll(iIiiIiIi.iIIiIiII.iIIiIiII.i1IiiiIi.i1IiiiIi.i1IiiiIi.i1IiiiIi(new byte[]{}, 129), new Object[0]);
        Iterator<CacheListener> iterator = this.listeners.iterator();
        while (iterator.hasNext()) {
            CacheListener next = iterator.next();
            if (next != null) {
                next.onLoaded(url);
            }
        }
    }

    public void load(String url) {
        // Same as preload without the Wi-Fi-only restriction.
        preload(url, false);
    }

    public interface CacheListener {
        void onFailed(String url);

        void onLoaded(String url);
    }
}
