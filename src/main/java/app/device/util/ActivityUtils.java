/*
 * Helpers that tell whether an Activity can still be used, and that find the Activity hosting a
 * view by walking up its parent chain until some view's context is an Activity.
 */
package app.device.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewParent;

import androidx.annotation.Nullable;

public class ActivityUtils {

    /**
     * 检查 Activity 是否为空、正在结束或已销毁
     * @param activity Activity 实例
     * @return true 表示 Activity 为空、正在结束或已销毁，false 表示 Activity 仍然有效
     */
    public static boolean isActivityDestroyed(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    /**
     * Each view's own context is checked before moving to its parent. A null view, or a parent
     * that is not a View, ends the walk with null. Only a context that is itself an Activity
     * matches, so a wrapper context around one is passed over.
     */
    @Nullable
    public static Activity findActivity(@Nullable View view) {
        View currentView = view;
        Context currentContext;
        while (currentView != null) {
            currentContext = currentView.getContext();
            if (currentContext instanceof Activity) {
                return (Activity) currentContext;
            }
            ViewParent parent = currentView.getParent();
            if (parent instanceof View) {
                currentView = (View) parent;
            } else {
                return null;
            }
        }
        return null;
    }
}
