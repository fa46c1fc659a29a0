/*
 * Callbacks for the download and install stages of an ad's app; several pass the DownloadTask they
 * concern along with progress or error details.
 */
package app.ad.install;

public interface InstallListener {
    void onDownloadStart();

    void onDownloadProgress(int progress);

    void onInstallReady(DownloadTask task);

    void onInstallError(DownloadTask task, String errorMsg);

    void onDownloadPrepared(DownloadTask task);

    void onDownloadError(DownloadTask task, int nErrorCode);

    void onInstallProgress(DownloadTask task, int progress);

    void onInstallStart();

    void onInstallSuccess();
}
