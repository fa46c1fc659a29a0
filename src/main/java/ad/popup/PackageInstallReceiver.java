/*
 * Reacts to package broadcasts: it reads the package name from the intent's data URI and consumes
 * the matching pending ad record. It schedules an activation popup only if that download started
 * within the last hour.
 */
package ad.popup;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import app.device.util.Logger;
import app.device.util.TimeUtils;
import stringguard.runtime.core.internal.codec.TextDecoder;

public class PackageInstallReceiver extends BroadcastReceiver {
    /**
     * Downloads that started longer ago than this get no popup on install.
     */
    public static final long MAX_DOWNLOAD_AGE = TimeUtils.HOUR;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        Uri data = intent.getData();
        if (data == null) {
            return;
        }
        // For package broadcasts the scheme-specific part of the package: URI is the package name.
        String pkg = data.getSchemeSpecificPart();
        if (TextUtils.isEmpty(pkg)) {
            return;
        }
        Logger.info(TextDecoder.decode(new byte[]{}, 72), pkg);
        BaseAdInfo adInfo = DownloadRecordStore.getInstance().removePendingInfo(pkg);
        if (adInfo == null) {
            return;
        }
        long now = System.currentTimeMillis();
        long downloadStartTime = adInfo.getDownloadStartTime();
        // Example: a download started 61 minutes before the install exceeds the one-hour limit, so
        // nothing is scheduled, though the record is already consumed.
        if (now - downloadStartTime > MAX_DOWNLOAD_AGE) {
            return;
        }
        DownloadRecordStore.getInstance().schedulePopup(adInfo, now);
    }
}
