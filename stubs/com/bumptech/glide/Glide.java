// Stand-in for Glide (com.github.bumptech.glide), whose AAR needs its own resources: loads a resource id, a file path or an http(s) URL into an ImageView or a Future, or only fetches it (preload).
package com.bumptech.glide;

import android.content.Context;

public class Glide {
    public static RequestManager with(Context context) {
        return new RequestManager(context);
    }
}
