package app.media.support;

import android.content.Context;
import android.text.TextUtils;

import com.bumptech.glide.Glide;

import ad.feed.AdCallback;
import app.launch.host.AdSdkManager;

/**
 * Starts fetching a loaded ad's image in the background, so that it is ready when the ad is shown.
 */
public final class ImagePreloader {
    public static final String KEY_IMAGE = "image";

    private ImagePreloader() {
    }

    public static void preload(AdCallback ad) {
        String url = ad.getExtra(KEY_IMAGE);
        if (TextUtils.isEmpty(url)) url = ad.get(KEY_IMAGE);
        Context context = AdSdkManager.getInstance().getApplication();
        if (!TextUtils.isEmpty(url) && context != null) {
            Glide.with(context).asBitmap().load(url).preload();
        }
    }
}
