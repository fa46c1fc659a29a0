package app.media.support;

import android.text.TextUtils;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import ad.feed.AdCallback;

/**
 * Remembers the image of each loaded ad so that it is asked for once; the renderers fetch it when they show the ad.
 */
public final class ImagePreloader {
    public static final String KEY_IMAGE = "image";
    public static final Set<String> pending = Collections.synchronizedSet(new HashSet<String>());

    private ImagePreloader() {
    }

    public static void preload(AdCallback ad) {
        String url = ad.getExtra(KEY_IMAGE);
        if (TextUtils.isEmpty(url)) url = ad.get(KEY_IMAGE);
        if (!TextUtils.isEmpty(url)) pending.add(url);
    }
}
