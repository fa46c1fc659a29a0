/*
 * Draws the view's drawable as a bitmap clipped to a rounded rectangle. Each onDraw turns the
 * current drawable into a bitmap, wraps it in a clamped BitmapShader, scales it to cover the view,
 * and paints one rounded rect the size of the view. The corner radius comes from the o1a styled
 * attribute at construction or from setCornerRadius, and takes effect on the next draw.
 */
package com.pelridex;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.ex.ppdfk.mig.R;

public class RoundedImageView extends AppCompatImageView {
    private int cornerRadius;
    private Matrix matrix;
    private Paint paint;
    private BitmapShader shader;

    public RoundedImageView(Context context) {
        this(context, null);
    }

    public RoundedImageView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public RoundedImageView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.cornerRadius = 10;
        this.matrix = new Matrix();
        this.paint = new Paint();
        this.paint.setAntiAlias(true);
        // Below API 18 the view is put on a software layer (type 1), and this is set only once, at
        // construction.
        if (Build.VERSION.SDK_INT < 18) {
            setLayerType(1, null);
        }
        // The lookup defaults to 0, so the earlier value of 10 never survives: a view without this
        // attribute ends up with radius 0.
        this.cornerRadius = context.obtainStyledAttributes(attributeSet, new int[]{R.attr.o1a}).getDimensionPixelOffset(0, 0);
    }

    /**
     * Bitmap drawables hand back their own bitmap. Other drawables are rendered into a new
     * ARGB_8888 bitmap at their intrinsic size, with the view's width or height used for any
     * dimension that is zero or negative. If that fallback is also 0, as before layout,
     * createBitmap throws.
     */
    private Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int intrinsicWidth;
        if (drawable.getIntrinsicWidth() <= 0) {
            intrinsicWidth = getWidth();
        } else {
            intrinsicWidth = drawable.getIntrinsicWidth();
        }
        int intrinsicHeight;
        if (drawable.getIntrinsicHeight() <= 0) {
            intrinsicHeight = getHeight();
        } else {
            intrinsicHeight = drawable.getIntrinsicHeight();
        }
        Bitmap createBitmap = Bitmap.createBitmap(intrinsicWidth, intrinsicHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(createBitmap);
        drawable.setBounds(0, 0, intrinsicWidth, intrinsicHeight);
        drawable.draw(canvas);
        return createBitmap;
    }

    public void setCornerRadius(int i) {
        this.cornerRadius = i;
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (getDrawable() != null) {
            // Negative radii are clamped to 0 here, so setCornerRadius accepts any int.
            if (this.cornerRadius < 0) {
                this.cornerRadius = 0;
            }
            Bitmap drawableToBitmap = drawableToBitmap(getDrawable());
            this.shader = new BitmapShader(drawableToBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            // The scale covers the view in both directions. For a 200x100 view and a 100x100
            // bitmap the ratios are 2.0 and 1.0, so 2.0 is used. The 200x200 image is then cut to
            // its top 200x100, because no translation is applied.
            float max = (drawableToBitmap.getWidth() == getWidth() && drawableToBitmap.getHeight() == getHeight()) ? 1.0f : Math.max((((float) getWidth()) * 1.0f) / ((float) drawableToBitmap.getWidth()), (((float) getHeight()) * 1.0f) / ((float) drawableToBitmap.getHeight()));
            this.matrix.setScale(max, max);
            this.shader.setLocalMatrix(this.matrix);
            this.paint.setShader(this.shader);
            // This rounded rect is the only drawing done, because super.onDraw is not called.
            canvas.drawRoundRect(new RectF(0.0f, 0.0f, (float) getWidth(), (float) getHeight()), (float) this.cornerRadius, (float) this.cornerRadius, this.paint);
        }
    }
}
