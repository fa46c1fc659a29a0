/*
 * Abstract downloader holding one DownloadCallback; subclasses start work in download and report
 * through notifySuccess or notifyError, which do nothing while no listener is set.
 */
package app.cache.disk;

public abstract class BaseDownloader {
    public DownloadCallback listener;

    public abstract void download(String url, String saveTo, boolean justWifi);

    public void setListener(DownloadCallback listener) {
        this.listener = listener;
    }

    public void notifyError(String url, int reason) {
        // Reads the field once, so a concurrent setListener(null) between the check and the call
        // cannot cause a null dereference.
        DownloadCallback listener = this.listener;
        if (listener != null) {
            listener.onError(url, reason);
        }
    }

    public void notifySuccess(String path) {
        DownloadCallback listener = this.listener;
        if (listener != null) {
            listener.onSuccess(path);
        }
    }
}
