/*
 * Polls a view on a Handler until it has stayed at least half visible for exposureTime, then
 * reports one ad impression through OnAdShowListener. The caller must post this Runnable once.
 * run() then reschedules itself every tenth of TimeUtils.SECOND, resets visibleSince whenever the
 * view is not visible enough, and stops for good once shown is true.
 */
package app.ad.popup;

import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.view.View;

import app.device.util.Logger;
import app.device.util.TimeUtils;
import app.strings.codec.StringDecoder;

/**
 * View可见性检测类
 */

public class ViewVisibilityChecker implements Runnable {
    // 可视总时长, 单位: 毫秒
    public final int exposureTime = TimeUtils.SECOND / 2;

    public Handler handler;
    public View view;
    public OnAdShowListener listener;
    /**
     * Zero means no visible streak is in progress; otherwise it holds the wall-clock time when the
     * current streak began.
     */
    public long visibleSince = 0;
    public boolean shown = false;

    public ViewVisibilityChecker(Handler handler, View view, OnAdShowListener listener) {
        this.handler = handler;
        this.listener = listener;
        this.view = view;
    }

    public final void notifyAdShow() {
        listener.onAdShow();
    }

    public final boolean isViewVisible(View v, double visiblePercent) {
        if (v == null) {
            return false;
        }

        if (Build.VERSION.SDK_INT >= 19) {
            if (v.getWindowVisibility() != View.VISIBLE || !v.isAttachedToWindow()) {
                return false;
            }
        } else {
            if (v.getWindowVisibility() != View.VISIBLE || !isAttached(v)) {
                return false;
            }
        }

        Rect r = new Rect();
        boolean isVisible = v.getGlobalVisibleRect(r);
        if (!isVisible) {
            return false;
        }
        int width = v.getMeasuredWidth();
        int height = v.getMeasuredHeight();
        // Only the visible rectangle's height is compared: a 200px-tall view checked with 0.5
        // needs at least 100 visible pixels, and a zero-sized view never counts.
        return height > 0 && width > 0 && (r.bottom - r.top) >= height * visiblePercent;
    }

    public final boolean isAttached(View view) {
        if (Build.VERSION.SDK_INT >= 19) {
            return view.isAttachedToWindow();
        }
        // Before API 19, having a window token is the sign that the view is attached.
        return view.getWindowToken() != null;
    }

    // 每隔 SECOND / 10 检查一次，连续可见达到 exposureTime 后回调 onAdShow
    @Override
    public void run() {
        if (shown) {
            return;
        }
        Logger.info(StringDecoder.decode(new byte[]{}, 46), StringDecoder.decode(new byte[]{}, 80));
        // A null view ends polling without rescheduling.
        if (view == null) {
            visibleSince = 0;
            return;
        }
        if (isViewVisible(view, 0.5)) {
            long now = System.currentTimeMillis();
            if (visibleSince == 0) {
                visibleSince = now;
            }
            if (TimeUtils.isTimeExpired(visibleSince, exposureTime)) {
                // Removes any other pending copy of this Runnable so that no further check runs
                // after the impression.
                handler.removeCallbacks(this);
                shown = true;
                notifyAdShow();
            } else {
                handler.postDelayed(this, TimeUtils.SECOND / 10);
            }
        } else {
            handler.postDelayed(this, TimeUtils.SECOND / 10);
            visibleSince = 0;
            shown = false;
        }
    }

    public interface OnAdShowListener {
        void onAdShow();
    }
}
