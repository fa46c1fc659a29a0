package app.ad.nativead;

import android.view.View;

import com.miui.zeus.mimo.sdk.NativeAd;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

/**
 * Holds the native ad that was loaded and the view the app binds it to; a click on that view is told to the
 * interaction listener.
 */
public class AdTracker {
    public BaseAdInfo adInfo;
    public View view;
    public NativeAd.NativeAdInteractionListener listener;

    public void track(BaseAdInfo info) {
        this.adInfo = info;
    }

    public void bindInteraction(View view, final NativeAd.NativeAdInteractionListener listener) {
        release();
        this.view = view;
        this.listener = listener;
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (AdTracker.this.listener != null && adInfo != null) {
                        AdTracker.this.listener.onAdClick();
                    }
                }
            });
        }
    }

    public void release() {
        if (view != null) {
            view.setOnClickListener(null);
        }
        view = null;
        listener = null;
    }
}
