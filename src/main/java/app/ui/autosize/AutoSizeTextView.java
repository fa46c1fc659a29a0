/*
 * Shrinks a TextView's text to fit its width, rerunning the fit whenever the size or the text
 * changes. The largest, smallest and side-padding settings stored here feed that fit.
 */
package app.ui.autosize;

import android.content.Context;
import android.graphics.Paint;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * A one-line TextView whose text size shrinks from the largest size to the smallest until the text fits its width
 * (less the padding at each side).
 */
public class AutoSizeTextView extends TextView {
    private float maxTextSize;
    private float minTextSize;
    private int sidePadding;

    public AutoSizeTextView(Context context) {
        super(context);
        maxTextSize = getTextSize();
        // Min starts equal to max, so no shrinking happens until setMinTextSize lowers it.
        minTextSize = maxTextSize;
    }

    public void setMaxTextSize(float px) {
        maxTextSize = px;
    }

    public void setMinTextSize(float px) {
        minTextSize = px;
    }

    public void setSidePadding(int px) {
        sidePadding = px;
        // Applies the same padding to both sides, keeping the view padding in step with what fit
        // subtracts.
        setPadding(px, getPaddingTop(), px, getPaddingBottom());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fit(w);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        fit(getWidth());
    }

    private void fit(int width) {
        // For example, a width of 300 with side padding 20 leaves 260 px; zero or less, as before
        // layout, skips fitting.
        int available = width - 2 * sidePadding;
        if (available <= 0 || maxTextSize <= 0) {
            return;
        }
        // Trial sizes are measured on a copy of the paint, so the view's own paint is untouched
        // until the final size is set.
        Paint paint = new Paint(getPaint());
        float size = maxTextSize;
        String text = getText().toString();
        paint.setTextSize(size);
        while (size > minTextSize && paint.measureText(text) > available) {
            // Steps down one pixel at a time, clamped to min; with max 40 and min 30 it tries 40,
            // 39 and so on, stopping at the first fit or at 30 even if 30 still overflows.
            size = Math.max(minTextSize, size - 1);
            paint.setTextSize(size);
        }
        setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }
}
