/*
 * View helpers for ad layouts: inflating layouts and finding views while optionally tagging them
 * with a ClickAreaType, reading that tag back, testing on-screen visibility, and shortening a
 * TextView's text to fit. The shorter inflate overloads delegate to the two four-argument ones.
 * Those, like the tagging finders, call setClickAreaType only when both the view and the type are
 * non-null. Tagging resolves its key through ResourceUtils, so AppContext must be initialized
 * first.
 */
package app.device.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.miui.zeus.mimo.sdk.click.ClickAreaType;

import app.core.text.StringDecoder;
import app.device.util2.AdViewUtil;

public class ViewUtils {

    @NonNull
    public static View inflate(Context context, @LayoutRes int resource) {
        return inflate(context, resource, null, null);
    }

    @NonNull
    public static View inflate(Context context, @LayoutRes int resource, @Nullable ViewGroup root) {
        return inflate(context, resource, root, null);
    }

    @NonNull
    public static View inflate(Context context, @LayoutRes int resource, ClickAreaType clickAreaType) {
        return inflate(context, resource, null, clickAreaType);
    }

    /**
     * With a null root, the layout's own root view comes back unattached and its layout size
     * attributes are not applied. With a root, LayoutInflater attaches the layout and returns the
     * root itself, so the root receives the tag.
     */
    @NonNull
    public static View inflate(Context context, @LayoutRes int resource, @Nullable ViewGroup root, ClickAreaType clickAreaType) {
        View view = LayoutInflater.from(context).inflate(resource, root);
        if (view != null && clickAreaType != null) {
            setClickAreaType(view, clickAreaType);
        }
        return view;
    }

    @NonNull
    public static View inflate(@NonNull ViewGroup parent, @LayoutRes int resource) {
        return inflate(parent, resource, false, null);
    }

    @NonNull
    public static View inflate(@NonNull ViewGroup parent, @LayoutRes int resource, boolean attachToRoot) {
        return inflate(parent, resource, attachToRoot, null);
    }

    /**
     * When attachToRoot is true, the returned view is parent itself, so parent receives the tag.
     * When false, the parent only supplies LayoutParams.
     */
    @NonNull
    public static View inflate(@NonNull ViewGroup parent, @LayoutRes int resource, boolean attachToRoot, ClickAreaType clickAreaType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(resource, parent, attachToRoot);
        if (view != null && clickAreaType != null) {
            setClickAreaType(view, clickAreaType);
        }
        return view;
    }

    /**
     * The caller's chosen view type is unchecked, so a wrong type fails with ClassCastException
     * where the result is used.
     */
    @SuppressWarnings("unchecked")
    @Nullable
    public static <T extends View> T findViewById(@NonNull View view, @IdRes int id) {
        return view.findViewById(id);
    }

    @Nullable
    public static <T extends View> T findViewById(@NonNull View view, @IdRes int id, ClickAreaType clickAreaType) {
        View result = findViewById(view, id);
        if (result != null && clickAreaType != null) {
            setClickAreaType(result, clickAreaType);
        }
        return (T) result;
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public static <T extends View> T findViewById(@NonNull Activity activity, @IdRes int id) {
        return activity.findViewById(id);
    }

    @Nullable
    public static <T extends View> T findViewById(@NonNull Activity activity, @IdRes int id, ClickAreaType clickAreaType) {
        View result = findViewById(activity, id);
        if (result != null && clickAreaType != null) {
            setClickAreaType(result, clickAreaType);
        }
        return (T) result;
    }

    /**
     * Stores the type's tag string rather than the enum, under an id resolved from a decoded name.
     * getClickAreaType resolves its own decoded name and converts the string back.
     */
    public static <T extends View> void setClickAreaType(@NonNull T view, ClickAreaType clickAreaType) {
        view.setTag(ResourceUtils.getId(StringDecoder.decode(new byte[]{}, 92)), clickAreaType.getTag());
    }

    /**
     * Returns null for a null view, a missing tag or a non-String tag. ClickAreaType.typeOf
     * decides what an unknown string becomes.
     */
    @Nullable
    public static <T extends View> ClickAreaType getClickAreaType(T view) {
        if (view == null) {
            return null;
        }
        Object o = view.getTag(ResourceUtils.getId(StringDecoder.decode(new byte[]{}, 141)));
        if (o instanceof String) {
            return ClickAreaType.typeOf((String) o);
        }
        return null;
    }

    /**
     * The window must be visible and attached, and part of the view must be on screen. Only the
     * visible height is then compared with the measured height; width is ignored. With percent 0.5
     * and a measured height of 200 px, a visible rect 120 px tall passes and one 90 px tall fails.
     */
    public static boolean isViewVisible(View view, double percent) {
        if (view == null) {
            return false;
        }

        boolean windowAttached = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            windowAttached = view.isAttachedToWindow();
        } else {
            windowAttached = isViewAttached(view);
        }
        if (view.getWindowVisibility() != View.VISIBLE || !windowAttached) {
            return false;
        }

        Rect rect = new Rect();
        boolean gvr = view.getGlobalVisibleRect(rect);
        if (!gvr) {
            return false;
        }
        int viewWidth = view.getMeasuredWidth();
        int viewHeight = view.getMeasuredHeight();
        // A view not yet measured, or measured at zero size, counts as not visible.
        if (viewHeight <= 0 || viewWidth <= 0) {
            return false;
        }
        int actualVisibleHeight = rect.bottom - rect.top;
        return actualVisibleHeight >= viewHeight * percent;
    }

    public static boolean isViewAttached(View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return view.isAttachedToWindow();
        } else {
            return view.getWindowToken() != null;
        }
    }

    /**
     * If the view has no width yet, this waits for the first layout pass that gives a positive
     * width, then removes the listener so it fires once, and truncates.
     */
    public static void ellipsizeWhenLaidOut(TextView textView) {
        if (textView.getWidth() > 0) {
            truncateTextToFit(textView);
        } else {
            textView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (textView.getWidth() > 0) {
                        textView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        truncateText(textView);
                    }
                }
            });
        }
    }

    public static void truncateText(TextView textView) {
        truncateTextToFit(textView);
    }

    /**
     * 文本放不下时截成前 6 个字符加后缀，并按新文本宽度调整 TextView 宽度
     */
    public static void truncateTextToFit(TextView textView) {
        CharSequence tvText = textView.getText();
        if (tvText == null) {
            return;
        }
        String text = tvText.toString();
        if (TextUtils.isEmpty(text)) {
            return;
        }
        TextPaint paint = textView.getPaint();
        if (paint == null) {
            return;
        }
        int textWidth = (int) paint.measureText(text);
        // The room left is the width minus horizontal padding. Only text strictly narrower than
        // that is left alone, so equal widths still truncate.
        int maxWidth = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();
        if (maxWidth > textWidth) {
            return;
        }
        // Text of six characters or fewer keeps its content, but the view is still resized to the
        // measured text width.
        if (text.length() > 6) {
            text = text.substring(0, 6) + StringDecoder.decode(new byte[]{}, 50);
        }
        textWidth = (int) paint.measureText(text);

        ViewGroup.LayoutParams llp = textView.getLayoutParams();
        if (llp != null) {
            // For 80 px of text and 10 px of padding per side, the width is 100 px plus
            // AdViewUtil.dpToPx of 6 dp.
            llp.width = textWidth + textView.getPaddingLeft() + textView.getPaddingRight() + AdViewUtil.dpToPx(textView.getContext(), 6.0F);
        }
        textView.setLayoutParams(llp);
        textView.setText(text);
    }

    // The names the ad views call these helpers by.
    public static <T extends View> T findClickableView(View view, int id, ClickAreaType clickAreaType) {
        return findViewById(view, id, clickAreaType);
    }

    public static <T extends View> T findView(View view, int id) {
        return findViewById(view, id);
    }

    public static <T extends View> T findView(View view, int id, ClickAreaType clickAreaType) {
        return findViewById(view, id, clickAreaType);
    }

    public static View inflateInto(Context context, int resource, ViewGroup root) {
        return inflate(context, resource, root);
    }

    public static View inflateView(Context context, int resource, ClickAreaType clickAreaType) {
        return inflate(context, resource, clickAreaType);
    }
}
