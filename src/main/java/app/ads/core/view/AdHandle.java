package app.ads.core.view;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.List;

import ad.feed.AdCallback;
import app.sdk.ads.result.AdResult;

/**
 * A loaded native ad as the native views show it: its titles (the first non-empty one is the image URL to load),
 * a ready view or bitmap, the source label and logo, and the ad record it belongs to.
 */
public class AdHandle extends AdResult {
    /** Told of the ad's interactions; the views only register one. */
    public interface Callback {
    }

    public List<String> titles;
    public String defaultTitle;
    public View view;
    public Bitmap bitmap;
    public Bitmap image;
    public String source;
    public Callback callback;
    public View boundView;

    public AdHandle(AdCallback adInfo) {
        super(adInfo);
    }

    public AdCallback getData() {
        return getAdInfo();
    }

    public List<String> getTitles() {
        return titles;
    }

    public String getDefaultTitle() {
        return defaultTitle;
    }

    public View getView() {
        return view;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getImage() {
        return image;
    }

    public String getSource() {
        return source;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /** Binds the ad to the view the binder holds: a click on it is the ad's click. */
    public void attach(AdViewCallback binder, int gravity, FrameLayout.LayoutParams params) {
        boundView = binder.getView();
        boundView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getAdInfo() != null) {
                    getAdInfo().markClicked();
                }
            }
        });
    }

    /** Puts the ad's own view into the container, unless it is already shown somewhere. */
    public void addToContainer(ViewGroup container, int gravity, ViewGroup.LayoutParams params) {
        if (view != null && view.getParent() == null && container != null) {
            container.addView(view);
        }
    }
}
