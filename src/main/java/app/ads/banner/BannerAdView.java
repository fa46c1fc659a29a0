/*
 * Builds and shows a banner ad inside an overlay. showAd(host) takes the first available source: a
 * ready view from the ad handle, a bitmap already stored in the handle, or an image loaded
 * asynchronously by title. It then attaches the request's callback and passes itself to
 * showAd(host, tag), which primes the ad callback and hands the view to the host, or to the shared
 * AdManager2 container when there is no host. The callback and handle are copied from the
 * superclass at construction and cleared by onLoad, which the close button calls. buildContent and
 * attachButtons fill layouts supplied by the caller.
 */
package app.ads.banner;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ex.ppdfk.mig.R;

import ad.feed.AdActivityHost;
import ad.feed.AdCallback;
import ad.feed.AdManager2;

import app.util2.DebugLog;

import app.event.util.DensityUtil;

import image.cache.disk.ImageDiskCache;

import app.common.text.codec.decode.ByteStringDecoder;
import app.common.text.codec.decode.StringDecoder;

import app.ads.core.view.AdConfig;
import app.ads.core.view.AdHandle;
import app.ads.core.view.AdViewCallback;

import java.util.List;

public abstract class BannerAdView extends AdOverlayView {

    public BannerAdView(Context context, AdConfig adConfig) {
        this(context, null, adConfig);
    }

    public BannerAdView(Context context, AttributeSet attrs, AdConfig adConfig) {
        this(context, attrs, 0, adConfig);
    }

    /**
     * Typed copies of the superclass's callback and config. They are set in the constructor and
     * nulled by onLoad, and a null callback tells a pending image load that the ad has closed.
     */
    public AdCallback adCallback;
    public AdHandle adHandle;
    public int gravity;
    /**
     * Set true once a ready view or a bitmap has been applied; showAd(host) continues to display
     * only when it is set.
     */
    public boolean bitmapShown;

    public BannerAdView(Context context, AttributeSet attrs, int defStyle, AdConfig adConfig) {
        super(context, attrs, defStyle, adConfig);
        adCallback = callback;
        adHandle = this.adConfig;
    }

    @Override
    public void onLoad() {
        // The superclass runs first and the fields are cleared afterwards, so an image load still
        // in flight finds adCallback null and stops.
        super.onLoad();
        adCallback = null;
        adHandle = null;
    }

    public void showAd(final AdActivityHost context, final String tag) {

        // check before call show
        if (adCallback != null) {
            adCallback.reset();
            adCallback.init();

            // A placement of -1 sends an error report keyed by the callback's tag. Otherwise
            // loading is marked only when the resolved value differs, ignoring case, from the
            // decoded constant.
            if (adCallback.getPlacement() != -1) {
                if (!ByteStringDecoder.decode(new byte[]{}, 254).equalsIgnoreCase(adCallback.resolve(ByteStringDecoder.decode(new byte[]{}, 238)))) {
                    adCallback.markLoading();
                }
            } else {
                AdCallback.report(adCallback.resolve(ByteStringDecoder.decode(new byte[]{}, 173)), AdCallback.AdCallbackKeys.ERROR, adCallback.getTag());
            }
        }

        // Any exception from either display route is logged and not rethrown, so the caller cannot
        // tell that a show failed.
        try {
            if (context != null) {
                context.showAdView(this, tag);
            } else {
                AdManager2.getInstance().addViewToContainer(this, tag);
            }
        } catch (Exception ex) {
            DebugLog.logDebugThrowable(ByteStringDecoder.decode(new byte[]{}, 206), ByteStringDecoder.decode(new byte[]{}, 82), ex);
        }
    }

    /*
     * Returns the first non-empty configured title, or the default title when none is set.
     */
    public String getTitle() {

        if (adHandle != null) {

            List<String> titleList = adHandle.getTitles();
            if (titleList != null && titleList.size() > 0) {
                for (String title : titleList) {
                    if (!TextUtils.isEmpty(title)) {
                        return title;
                    }
                }
            }
            // using default title
            return adHandle.getDefaultTitle();
        }
        // No handle, as after onLoad has cleared it, yields null.
        return null;
    }

    public int getWidth(AdCallback adCallback) {
        int width = adCallback.getInt(StringDecoder.decode(new byte[]{}, 201));
        // Only negative values fall back to the default: a getInt result of -1 gives 1000, while 0
        // is returned as 0.
        if (width < 0) {
            width = 1000; // default
        }
        return width;
    }

    /** How long (ms) the close button waits before it shows; none set: at once. */
    public int getDelay(AdCallback adCallback) {
        // The stored value is returned as is, with no range check here.
        return adCallback.getInt(AdCallback.KEY_CLOSE_DELAY);
    }

    public ImageView createImageView(Context context, Bitmap bitmap) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setTag(ByteStringDecoder.decode(new byte[]{}, 74));

        // With no bitmap the view shows a solid background colour instead of an image.
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        } else {
            imageView.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 117)));
        }
        return imageView;
    }

    @Override
    public void showAd(final AdActivityHost context) {

        View bannerView = adHandle.getView();
        if (bannerView != null) {
            // An Android view can have only one parent, so it is detached from its previous
            // container before it is attached here.
            if (bannerView.getParent() != null) {
                ((ViewGroup) bannerView.getParent()).removeView(bannerView);
            }

            this.bitmapShown = true;
            attachView(bannerView);
        } else {
            String title = getTitle();
            if (adHandle.getBitmap() == null) {

                // With no bitmap and no title there is nothing to load. The problem is logged, or
                // reported when the placement is -1, and the ad is not shown.
                if (TextUtils.isEmpty(title)) {
                    if (adCallback.getPlacement() != -1) {
                        adCallback.logEvent(StringDecoder.decode(new byte[]{}, 142), StringDecoder.decode(new byte[]{}, 46), "", "");
                    } else {
                        AdCallback.report(adCallback.resolve(ByteStringDecoder.decode(new byte[]{}, 213)), AdCallback.AdCallbackKeys.WARNING, adCallback.getTag());
                    }

                    return;
                }

                // no bitmap yet: load it and show the ad once it arrives
                loadImage(title, new ImageDiskCache.Listener() {

                    @Override
                    public void onLoaded(String url, Bitmap bitmap) {
                        // The close path clears adCallback, so a load that finishes after the ad
                        // has closed is dropped with only a debug log.
                        if (adCallback == null) {
                            DebugLog.logDebugMessage(ByteStringDecoder.decode(new byte[]{}, 137), StringDecoder.decode(new byte[]{}, 191));
                            return;
                        }

                        if (bitmap == null) {
                            adCallback.logEvent(StringDecoder.decode(new byte[]{}, 224), ByteStringDecoder.decode(new byte[]{}, 188), "", "");
                            return;
                        }
                        // A recycled bitmap cannot be drawn, so it is logged and discarded just
                        // like a missing one.
                        if (bitmap.isRecycled()) {
                            adCallback.logEvent(StringDecoder.decode(new byte[]{}, 133), ByteStringDecoder.decode(new byte[]{}, 200), "", "");
                            return;
                        }

                        // With the bitmap stored in the handle, a later showAd(host) takes the
                        // stored-bitmap branch and does not load it again.
                        adHandle.setBitmap(bitmap);

                        BannerAdView.this.bitmapShown = true;
                        BannerAdView.this.applyBitmap(bitmap);

                        // These are the same final steps as the end of showAd(host): attach the
                        // request's callback, then display with the ad's tag.
                        if (request != null) {
                            attachView(request.getCallback());
                        }

                        BannerAdView.this.showAd(context, getAdTag());
                    }

                    @Override
                    public void onError(String url, String failureReason) {
                        if (adCallback == null) {
                            DebugLog.logDebugMessage(ByteStringDecoder.decode(new byte[]{}, 131), StringDecoder.decode(new byte[]{}, 9));
                            return;
                        }

                        // A placement of -1 routes the failure to the static report as a warning
                        // with the tag; otherwise the loader's reason is logged as an event.
                        if (adCallback.getPlacement() != -1) {
                            adCallback.logEvent(StringDecoder.decode(new byte[]{}, 151), failureReason, "", "");
                        } else {
                            AdCallback.report(adCallback.resolve(ByteStringDecoder.decode(new byte[]{}, 150)), AdCallback.AdCallbackKeys.WARNING, adCallback.getTag());
                        }
                    }
                });
                // Returning here skips the display block below; onLoaded performs it once the
                // image arrives.
                return;

            } else {
                this.bitmapShown = true;
                applyBitmap(adHandle.getBitmap());
            }
        }

        // This is reached only from the view branch and the stored-bitmap branch, and both set the
        // flag; every other branch returns earlier.
        if (this.bitmapShown) {
            if (request != null) {
                attachView(request.getCallback());
            }

            showAd(context, getAdTag());
        }
    }

    public void attachView(AdViewCallback callback) {
        try {
            // The two steps sit in separate try blocks, so a failure in attach, such as layout
            // params that are not FrameLayout.LayoutParams, still lets addToContainer run. Both
            // failures are only logged.
            adHandle.attach(callback, gravity, (FrameLayout.LayoutParams) callback.getView().getLayoutParams());
        } catch (Exception e) {
            DebugLog.logDebugThrowable(StringDecoder.decode(new byte[]{}, 154), StringDecoder.decode(new byte[]{}, 6), e);
        }

        try {
            adHandle.addToContainer((ViewGroup) callback.getView(), gravity, callback.getView().getLayoutParams());
        } catch (Exception e) {
            DebugLog.logDebugThrowable(StringDecoder.decode(new byte[]{}, 90), ByteStringDecoder.decode(new byte[]{}, 152), e);
        }
    }

    /**
     * Loads the given image through the default image loader.
     *
     * @param title
     * @param listener
     */
    public void loadImage(String title, ImageDiskCache.Listener listener) {
        // The title string is what the default disk cache is asked to load, and the outcome
        // arrives in the listener's onLoaded or onError.
        ImageDiskCache.getDefault().loadImage(getContext(), title, listener);
    }

    public void bindCallback(final TextView button) {
        // Installs an AdHandle.Callback that overrides no methods.
        adHandle.setCallback(new AdHandle.Callback() {
        });
    }

    public void buildContent(LinearLayout contentLayout) {

        if (adHandle == null) {
            return;
        }

        // The source label is added only when the source is non-empty. It uses white 10sp text on
        // a coloured background with 5dp horizontal padding.
        if (!TextUtils.isEmpty(adHandle.getSource())) {
            final TextView sourceTextView = new TextView(getContext());
            sourceTextView.setId(R.id.tv_source);
            sourceTextView.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 196)));
            sourceTextView.setText(adHandle.getSource());

            sourceTextView.setPadding(DensityUtil.dipToPx(getContext(), 5), 0, DensityUtil.dipToPx(getContext(), 5), 0);
            sourceTextView.setGravity(Gravity.CENTER);
            sourceTextView.setTextColor(Color.WHITE);
            sourceTextView.setTextSize(10);

            sourceTextView.setText(adHandle.getSource());

            LinearLayout.LayoutParams sourcep = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            contentLayout.addView(sourceTextView, sourcep);
        }

        int imageHeight = DensityUtil.dipToPx(getContext(), 15);
        int imageWidth;
        final ImageView imageView = new ImageView(getContext());
        if (adHandle.getImage() != null) {
            // The icon is 15dp high, and its width keeps the image's aspect ratio. At 2x density
            // the height is 30px, so a 60x20 image comes out 30*60/20 = 90px wide.
            imageWidth = (int) (imageHeight * ((float) adHandle.getImage().getWidth()) / adHandle.getImage().getHeight());
            imageView.setImageBitmap(adHandle.getImage());
        } else {
            // Without an image, a packaged drawable is shown at a fixed 30dp width.
            imageWidth = DensityUtil.dipToPx(getContext(), 30);
            imageView.setImageResource(R.drawable.am4);
        }
        imageView.setId(R.id.unr);
        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(imageWidth, DensityUtil.dipToPx(getContext(), 15));
        p.leftMargin = DensityUtil.dipToPx(getContext(), 10);
        contentLayout.addView(imageView, p);
    }

    /** Puts the close button into the ad's button row: a click on it closes the ad. */
    public void attachButtons(LinearLayout buttonRow) {
        ImageView close = new ImageView(getContext());
        close.setId(R.id.views_close);
        close.setImageResource(R.drawable.views_close);
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing goes through onLoad, the same path that clears adCallback and adHandle.
                onLoad();
            }
        });
        int size = DensityUtil.dipToPx(getContext(), 20);
        buttonRow.addView(close, new LinearLayout.LayoutParams(size, size));
    }
}
