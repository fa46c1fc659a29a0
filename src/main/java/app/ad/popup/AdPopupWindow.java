/*
 * Extends the platform PopupWindow so that a dismiss request can go to a listener instead of
 * closing the window, depending on which method called dismiss(); dismissInternal() always closes
 * it directly.
 */
package app.ad.popup;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

import app.strings.codec.ByteStringDecoder;

/**
 * 广告弹出窗，封装系统 PopupWindow 的一些操作
 */

public class AdPopupWindow extends PopupWindow {
    public OnDismissInterceptListener dismissListener;

    public AdPopupWindow(Context context) {
        super(context);
    }

    public AdPopupWindow(View contentView) {
        super(contentView);
    }

    /**
     * 若调用方的方法名与解码出的名称一致且已设置监听器，则交给监听器处理，不关闭弹窗；
     * 否则直接关闭弹窗。
     */
    @Override
    public void dismiss() {
        // A new exception's stack trace is used only to learn the caller: index 0 is this method
        // and index 1 is the method that invoked dismiss().
        StackTraceElement[] stackTraceElements = new Exception().getStackTrace();
        if (stackTraceElements.length >= 2) {
            StackTraceElement stackTraceElement = stackTraceElements[1];
            if (ByteStringDecoder.decode(new byte[]{}, 24).equals(stackTraceElement.getMethodName())) {
                // If the caller matches but no listener is set, control falls through and the
                // popup closes.
                if (dismissListener != null) {
                    dismissListener.onDismissIntercepted();
                    return;
                }
            }
        }
        dismissInternal();
    }

    /**
     * 直接关闭弹窗，不做拦截。
     */
    public final void dismissInternal() {
        super.dismiss();
    }

    public void setDismissListener(OnDismissInterceptListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public interface OnDismissInterceptListener {
        void onDismissIntercepted();
    }
}
