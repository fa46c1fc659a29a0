/*
 * Receives a download's outcome; failures also carry an integer reason code.
 */
package app.cache.disk;

public interface DownloadCallback {
    void onSuccess(String url);

    void onError(String url, int reason);
}
