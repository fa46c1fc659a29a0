/*
 * Base for ad overlay views built on FrameLayout. The constructor stores a config and its
 * callback, then lets a subclass build its content through init. onReady checks state before
 * handing the host to the subclass's canShow and showAd, and onLoad tears the view down and drops
 * its references. Subclasses supply the tag, the show test, the display step and how a bitmap or
 * child view is attached. The callback field acts as a live marker: it is set only when
 * construction gets a callback and is cleared at the end of onLoad, and onReady does nothing while
 * it is null.
 */
package app.ads.banner;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import app.event.util.AdStatsReporter;
import app.util2.DebugLog;
import ad.feed.AdActivityHost;
import ad.feed.AdCallback;
import app.ads.core.view.AdConfig;
import app.ads.core.view.AdViewCallback;
import app.lib.text.codec.decode.ByteStringDecoder;
import app.lib.text.codec.decode.StringDecoder;

import java.util.ArrayList;
import java.util.List;

public abstract class AdOverlayView extends FrameLayout implements AdLoadListener {
    public CloseListener closeListener;
    public AdConfig adConfig;
    public AdCallback callback;
    public Animator animator;
    public List<View> views = new ArrayList<>();
    public Bitmap bitmap;
    public AdViewCallback.AdRequest request;
    public boolean loaded;

    public AdOverlayView(Context context, AttributeSet attrs, int defStyleAttr, AdConfig config) {
        super(context, attrs, defStyleAttr);
        this.adConfig = config;
        // When the config or its callback is null, the constructor returns before init, so the
        // subclass never builds its content and callback stays null. adConfig is still kept when
        // only the callback was missing.
        if (config != null && config.getCallback() != null) {
            this.adConfig = config;
            this.callback = config.getCallback();
        } else {
            return;
        }
        init();
    }

    abstract public void init();

    abstract public String getAdTag();

    @Override
    public void onLoad() {
        if (callback != null) {
            DebugLog.logDebugVerbose(ByteStringDecoder.decode(new byte[]{}, 228), ByteStringDecoder.decode(new byte[]{}, 175) + callback.getPlacement() + ByteStringDecoder.decode(new byte[]{}, 73) + callback.getSlot());
        }
        // Each teardown stage sits in its own try block, so an exception in one stage is logged
        // and the later stages still run.
        try {
            if (animator != null) {
                animator.cancel();
                animator = null;
            }
        } catch (Exception e) {
            DebugLog.logDebugThrowable(StringDecoder.decode(new byte[]{}, 89), StringDecoder.decode(new byte[]{}, 55), e);
        }
        try {
            removeAllViews();
            AdStatsReporter.reportRemoved(this);
            views.clear();
        } catch (Exception e) {
            DebugLog.logDebugThrowable(ByteStringDecoder.decode(new byte[]{}, 50), StringDecoder.decode(new byte[]{}, 208), e);
        }
        try {
            if (closeListener != null) {
                closeListener.onClose();
            }
            if (callback != null) {
                // A placement of -1 skips release and instead logs status, count and time events
                // from the callback's values; both paths then mark the callback closed.
                if (callback.getPlacement() != -1) {
                    callback.release();
                } else {
                    AdCallback.logEvent(callback.getValue(StringDecoder.decode(new byte[]{}, 242)), AdCallback.AdCallbackKeys.KEY_STATUS, callback.getExtra());
                    AdCallback.logEvent(callback.getValue(ByteStringDecoder.decode(new byte[]{}, 107)), AdCallback.AdCallbackKeys.KEY_COUNT, callback.getExtra());
                    AdCallback.logEvent(callback.getValue(StringDecoder.decode(new byte[]{}, 229)), AdCallback.AdCallbackKeys.KEY_TIME, callback.getExtra());
                }
                callback.markClosed();
            }
        } catch (Exception e) {
            DebugLog.logDebugThrowable(StringDecoder.decode(new byte[]{}, 99), ByteStringDecoder.decode(new byte[]{}, 9), e);
        }
        try {
            if (bitmap != null && !bitmap.isRecycled()) {
                //不主动recycle，让gc回收
                bitmap = null;
            }
            if (adConfig != null) {
                adConfig.release();
                adConfig = null;
            }
            // Clearing callback here means a later onReady call logs and returns instead of
            // showing a torn-down view.
            closeListener = null;
            request = null;
            callback = null;
        } catch (Exception e) {
            DebugLog.logDebugThrowable(StringDecoder.decode(new byte[]{}, 39), ByteStringDecoder.decode(new byte[]{}, 177), e);
        }
    }

    public void onClick() {

    }

    @Override
    public void onReady(AdActivityHost host) {
        if (callback == null) {
            DebugLog.logDebugMessage(ByteStringDecoder.decode(new byte[]{}, 137), StringDecoder.decode(new byte[]{}, 144));
            return;
        }
        // A view that already has a parent is reported as an error through the callback rather
        // than attached a second time.
        if (this.getParent() != null) {
            DebugLog.logDebugMessage(ByteStringDecoder.decode(new byte[]{}, 252), ByteStringDecoder.decode(new byte[]{}, 91) + this);
            callback.reportError(StringDecoder.decode(new byte[]{}, 10), StringDecoder.decode(new byte[]{}, 90), "", "");
            return;
        }
        if (canShow()) {
            showAd(host);
        }
    }

    @Override
    public void setOnCloseListener(CloseListener closeListener) {
        this.closeListener = closeListener;
    }

    abstract public boolean canShow();

    abstract public void showAd(AdActivityHost host);

    abstract public void applyBitmap(Bitmap bitmap);

    abstract public void attachView(View view);

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}
