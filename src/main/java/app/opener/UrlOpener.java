package app.opener;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import app.config.remote.RemoteConfig;

/**
 * Opens the remote config's web page in the browser (the notice view's hidden three-tap).
 */
public final class UrlOpener {

    public static void openUrl(Context context) {
        String url = RemoteConfig.obtain().getPrimaryUrl();
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
