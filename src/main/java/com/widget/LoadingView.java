/*
 * Draws a loading indicator in code: two rings with repeating, offset animations, a solid ring in
 * front of them, a centred bold label, and three dots with staggered repeating animations. The
 * constructors only create and add the children. Nothing is sized until onMeasure has an exact
 * width and height. Then layoutAndStart sizes the rings and label, places the dots, fills the
 * animators list and starts every set once. onDetachedFromWindow cancels and empties that list.
 */
package com.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.event.util.DensityUtil;
import com.ex.ppdfk.mig.R;
import com.pelridex.RoundedImageView;

import app.text.codec.internal.decode.ByteStringDecoder;
import app.text.codec.internal.decode.StringDecoder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class LoadingView extends RelativeLayout {

	private RoundedImageView pulseRingA;
	private RoundedImageView pulseRingB;
	private RoundedImageView backgroundRing;
	private TextView label;
	private ImageView firstDot;
	private ImageView secondDot;
	private ImageView thirdDot;

	private List<AnimatorSet> animators = new ArrayList<AnimatorSet>();
	private int measuredWidth;
	private int measuredHeight;
	/**
	 * Set by the first exact measurement and never reset, so layout and animation start at most
	 * once per instance.
	 */
	private boolean layoutDone;

	public LoadingView(Context context) {
		this(context, null);
	}

	private AnimatorSet createPulseAnimator(RoundedImageView target, long delay, int heightRatio, int factor) {
		// Rings grow by two thirds of the space left between the ring and the view height
		int baseScale = (measuredHeight - factor) * 2 / 3;
		// scaleX times the ring width and scaleY times its height each add the same baseScale
		// pixels; with view 500x150 and ring 400x100, baseScale is 33, scaleX 1.0825 and scaleY
		// 1.33, with middle keyframes two thirds of the way at about 1.055 and 1.22.
		float scaleX = (heightRatio + baseScale) * 1.0f / heightRatio;
		float scaleY = (factor + baseScale) * 1.0f / factor;
		ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(target, StringDecoder.decode(new byte[]{}, 47),
				1.0f, (scaleX - 1.0f) * 2.0f / 3.0f + 1.0f, scaleX);
		ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(target, StringDecoder.decode(new byte[]{}, 16),
				1.0f, (scaleY - 1.0f) * 2.0f / 3.0f + 1.0f, scaleY);
		ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(target, StringDecoder.decode(new byte[]{}, 37),
				1.0f, 0.7f, 0.0f);
		// A count of -1 repeats each child forever, so the sets run until onDetachedFromWindow
		// cancels them.
		scaleXAnim.setRepeatCount(-1);
		scaleYAnim.setRepeatCount(-1);
		alphaAnim.setRepeatCount(-1);
		AnimatorSet animatorSet = new AnimatorSet();
		animatorSet.setDuration(2000L);
		animatorSet.setStartDelay(delay);
		animatorSet.play(scaleXAnim).with(scaleYAnim).with(alphaAnim);
		return animatorSet;
	}

	private void layoutAndStart(int width, int height) {
		layoutRing(backgroundRing, width, height);
		layoutRing(pulseRingA, width, height);
		animators.add(createPulseAnimator(pulseRingA, 0L, width, height));
		layoutRing(pulseRingB, width, height);
		// The delay is half the 2000 ms cycle, so the two rings pulse alternately.
		animators.add(createPulseAnimator(pulseRingB, 1000L, width, height));
		RelativeLayout.LayoutParams labelParams = (RelativeLayout.LayoutParams) label.getLayoutParams();
		labelParams.height = height;
		labelParams.width = width;
		labelParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		label.setLayoutParams(labelParams);
		firstDot.setImageResource(R.drawable.pyh);
		secondDot.setImageResource(R.drawable.pyh);
		thirdDot.setImageResource(R.drawable.pyh);
		placeDot(firstDot, 0L, width, height);
		placeDot(secondDot, 400L, width, height);
		placeDot(thirdDot, 800L, width, height);
		Iterator<AnimatorSet> animIterator = animators.iterator();
		while (animIterator.hasNext()) {
			AnimatorSet animator = animIterator.next();
			animator.start();
		}
	}

	private void initViews() {
		pulseRingA = new RoundedImageView(getContext());
		pulseRingB = new RoundedImageView(getContext());
		backgroundRing = new RoundedImageView(getContext());
		label = new TextView(getContext());
		firstDot = new ImageView(getContext());
		secondDot = new ImageView(getContext());
		thirdDot = new ImageView(getContext());
		// Children draw in the order they were added, so the background ring covers both pulse
		// rings, and the label and dots draw over it.
		addView(pulseRingA);
		addView(pulseRingB);
		addView(backgroundRing);
		addView(label);
		addView(firstDot);
		addView(secondDot);
		addView(thirdDot);
		label.setBackgroundColor(0);
		label.setId(R.id.r4a);
		label.setGravity(Gravity.CENTER);
		label.setTypeface(Typeface.DEFAULT_BOLD);
		label.setTextColor(Color.WHITE);
		label.setTextSize(DensityUtil.dpToPx(getContext(), 9.0f));
	}

	private void layoutRing(RoundedImageView target, int width, int height) {
		// The cast holds because addView in initViews gave each child RelativeLayout params.
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) target.getLayoutParams();
		layoutParams.width = width;
		layoutParams.height = height;
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		target.setLayoutParams(layoutParams);
		target.setCornerRadius(height / 2);
	}

	private AnimatorSet createDotAnimator(View target, long delay, int heightRatio) {
		AnimatorSet animatorSet = new AnimatorSet();
		// With a distance of 65, scaleX is about 2.17 and scaleY about 1.79, so keyframes run from
		// 0 to about 61 in even steps, then five steps of about 0.43 from about 63.3 to exactly
		// 65; the last keyframe always equals the distance.
		float scaleX = ((float) heightRatio) / 30.0f;
		float scaleY = ((29.0f * scaleX) / 35.0f);
		// 35 even steps over most of the distance, then 5 finer steps for the rest
		float[] keyframes = new float[40];
		for (int i = 0; i < 35; i++) {
			keyframes[i] = i * scaleY;
		}
		float step = scaleX / 5.0f;
		int counter = 1;
		for (int j = 35; j < 40; j++) {
			keyframes[j] = (((float) heightRatio) - scaleX) + (counter * step);
			counter++;
		}
		ObjectAnimator translationX = ObjectAnimator.ofFloat(target,
				StringDecoder.decode(new byte[]{}, 141),
				keyframes);
		// Forty values, one per keyframe of the first animator, so over the same 2000 ms each
		// alpha step lines up with a position step: a rise over the first eleven values, a hold at
		// 1, then a linear fall to 0.
		ObjectAnimator alpha = ObjectAnimator.ofFloat(target, ByteStringDecoder.decode(new byte[]{}, 165),
				0.0f, 0.15f, 0.2f, 0.3f, 0.4f, 0.5f, 0.6f, 0.7f, 0.8f, 0.9f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f,
				1.0f, 0.9583334f, 0.9166667f, 0.875f, 0.8333334f, 0.7916667f, 0.75f, 0.7083334f, 0.6666667f, 0.625f,
				0.5833334f, 0.5416667f, 0.5f, 0.45833334f, 0.4166667f, 0.375f, 0.33333334f, 0.2916667f, 0.25f,
				0.20833334f, 0.16666667f, 0.125f, 0.083333336f, 0.041666668f, 0.0f);
		translationX.setRepeatCount(-1);
		alpha.setRepeatCount(-1);
		animatorSet.setDuration(2000L);
		animatorSet.setStartDelay(delay);
		animatorSet.play(translationX).with(alpha);
		return animatorSet;
	}

	private void placeDot(ImageView target, long delay, int heightRatio, int factor) {
		int margin = DensityUtil.dpToPx(getContext(), 10.0f);
		// Each dot is one fifth of the ring height; with view 500x150 and ring 400x100 that is 20
		// px square.
		int dimen = factor / 5;
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(dimen, dimen);
		// Measured from the parent's right edge: (500 - 200) / 2 - 25 gives 125 in the same
		// example.
		params.rightMargin = ((measuredWidth - heightRatio / 2) / 2) - (factor / 4);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		target.setLayoutParams(params);
		// The distance is that margin minus the gap between ring and view edge, (500 - 400) / 2 =
		// 50, minus 10 dp, so 65 px where 10 dp is 10 px.
		animators.add(createDotAnimator(target, delay,
				(params.rightMargin - ((measuredWidth - heightRatio) / 2)) - margin));
	}

	public void setPulseColor(int color) {
		ColorDrawable colorDrawable = new ColorDrawable(color);
		pulseRingA.setImageDrawable(colorDrawable);
		pulseRingB.setImageDrawable(colorDrawable);
	}

	public TextView getLabel() {
		return label;
	}

	public void setBackgroundRingColor(int color) {
		ColorDrawable colorDrawable = new ColorDrawable(color);
		backgroundRing.setImageDrawable(colorDrawable);
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		try {
			Iterator<AnimatorSet> animIterator = animators.iterator();
			while (animIterator.hasNext()) {
				AnimatorSet animator = animIterator.next();
				animator.cancel();
			}
			// Because layoutDone stays true, no new sets are built if the view is attached again.
			animators.clear();
		} catch (Exception e) {
		}
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		// 1073741824 is MeasureSpec.EXACTLY; under any other mode the stored size keeps its old
		// value, and while either size is 0 nothing is laid out.
		if (widthMode == 1073741824) {
			measuredWidth = widthSize;
		}
		if (heightMode == 1073741824) {
			measuredHeight = heightSize;
		}
		if (!layoutDone && measuredWidth > 0 && measuredHeight > 0) {
			layoutDone = true;
			// Ring height is two thirds of the view height, and ring width is five times that,
			// capped at four fifths of the view width; 500x150 gives height 100 and width min(500,
			// 400) = 400.
			layoutAndStart(Math.min((measuredHeight * 2) / 3 * 5, (measuredWidth * 4) / 5),
					(measuredHeight * 2) / 3);
		}
	}

	public LoadingView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initViews();
	}
}
