/*
 * Shows an ad view as its own application window over an Activity, anchored bottom-centre and
 * lifted by topOffset, and can remove it again after delayMillis. create() sets contentView and
 * delayMillis. show() and hide() each find the hosting Activity from the view and get its
 * WindowManager through getWindowManager(), which caches it on first use. Both use the added flag
 * so the view is added or removed at most once per cycle.
 */
package app.ad.popup;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import app.device.util.ActivityUtils;
import app.device.util.AppContext;
import app.device.util.Logger;
import app.device.util2.AdViewUtil;
import app.strings.codec.ByteStringDecoder;
import app.strings.codec.StringDecoder;

/**
 * 广告的悬浮窗口
 */

public class FloatingAdWindow {
    /**
     * Built once during field initialisation. show() changes its width, height and y in place, so
     * values from an earlier show() carry over.
     */
    public final WindowManager.LayoutParams layoutParams = createLayoutParams();
    public WindowManager windowManager;

    // 展示广告的视图，也是被悬浮的视图
    public View contentView;
    // 当前的悬浮窗口是否已经添加到窗口上了
    public boolean added;
    // 广告的最大展示时长，单位：毫秒。最大展示时长过后，悬浮窗口就会消失
    public long delayMillis;
    // 距底部的偏移量，单位：像素（由30dp换算）
    public int topOffset = AdViewUtil.dpToPx(AppContext.getContext(), 30f);

    /**
     * A delayMillis of zero or less means show() schedules no automatic hide.
     */
    public static FloatingAdWindow create(View contentView, long delayMillis) {
        FloatingAdWindow floatingAdWindow = new FloatingAdWindow();
        floatingAdWindow.contentView = contentView;
        floatingAdWindow.delayMillis = delayMillis;
        return floatingAdWindow;
    }

    // 展示悬浮窗口
    public void show() {
        if (contentView == null) {
            Logger.error(ByteStringDecoder.decode(new byte[]{}, 131), ByteStringDecoder.decode(new byte[]{}, 12));
            return;
        }

        // The Activity is looked up from the view itself, so contentView must already belong to an
        // Activity context; otherwise show() logs and adds nothing.
        Activity activity = ActivityUtils.findActivity(contentView);
        if (activity == null || ActivityUtils.isActivityDestroyed(activity)) {
            Logger.error(StringDecoder.decode(new byte[]{}, 33), ByteStringDecoder.decode(new byte[]{}, 114));
            return;
        }

        WindowManager windowManager = getWindowManager(activity);
        if (windowManager == null) {
            Logger.error(ByteStringDecoder.decode(new byte[]{}, 84), StringDecoder.decode(new byte[]{}, 173));
            return;
        }
        if (!added) {
            try {
                // When the view has layout params, their width and height replace the WRAP_CONTENT
                // defaults; without them the window wraps its content.
                ViewGroup.LayoutParams contentLayoutParams = contentView.getLayoutParams();
                if (contentLayoutParams != null) {
                    layoutParams.width = contentLayoutParams.width;
                    layoutParams.height = contentLayoutParams.height;
                }
                // With BOTTOM gravity, y moves the window up from the bottom edge, here by 30dp in
                // pixels.
                layoutParams.y = topOffset;
                windowManager.addView(contentView, layoutParams);
                // This is set only after addView succeeds, so a failed add leaves added false and
                // a later show() tries again.
                added = true;
            } catch (Exception e) {
                Logger.errorWithThrowable(StringDecoder.decode(new byte[]{}, 24), ByteStringDecoder.decode(new byte[]{}, 249), e);
            }
        }

        // Each call with a positive delay posts its own hide on the main thread, even when the
        // view was already added. hide() does nothing to the window when added is false.
        if (delayMillis > 0) {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    hide();
                }
            }, delayMillis);
        }
    }

    public WindowManager.LayoutParams createLayoutParams() {
        WindowManager.LayoutParams wmLayoutParams = new WindowManager.LayoutParams();
        // The window is not focusable and not touch-modal, so key input stays with the Activity
        // and touches outside the ad reach the windows behind it.
        wmLayoutParams.flags = WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
                | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        wmLayoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        wmLayoutParams.format = PixelFormat.TRANSLUCENT;
        wmLayoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        wmLayoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        wmLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        return wmLayoutParams;
    }

    public void hide() {
        if (contentView == null) {
            Logger.error(StringDecoder.decode(new byte[]{}, 235), StringDecoder.decode(new byte[]{}, 43));
            return;
        }

        Activity activity = ActivityUtils.findActivity(contentView);
        if (activity == null || ActivityUtils.isActivityDestroyed(activity)) {
            Logger.error(ByteStringDecoder.decode(new byte[]{}, 82), ByteStringDecoder.decode(new byte[]{}, 109));
            return;
        }
        WindowManager windowManager = getWindowManager(activity);
        if (windowManager == null) {
            Logger.error(ByteStringDecoder.decode(new byte[]{}, 139), StringDecoder.decode(new byte[]{}, 208));
            return;
        }
        if (added) {
            try {
                windowManager.removeView(contentView);
                // This is cleared only when removal succeeds; if removeView throws, added stays
                // true.
                added = false;
            } catch (Exception e) {
                Logger.errorWithThrowable(ByteStringDecoder.decode(new byte[]{}, 80), StringDecoder.decode(new byte[]{}, 99), e);
            }
        }
    }

    public final WindowManager getWindowManager(Activity activity) {
        // The service comes from the first Activity passed in and is reused afterwards, even if a
        // later call passes a different Activity.
        if (windowManager == null) {
            windowManager = (WindowManager) activity.getSystemService(ByteStringDecoder.decode(new byte[]{}, 246));
        }
        return windowManager;
    }
}
