/*
 * Animates two properties of a view together from 0 to 1 and restarts every 1250 ms. A piecewise
 * interpolator overshoots past 1 and settles back, and the reversed flag changes only its first
 * two segments.
 */
package app.ui.animation;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.view.View;

import codec.strings.StringDecoder;

public class BounceInAnimator extends BaseAnimator {
    public boolean reversed;

    public BounceInAnimator(boolean reversed){
        this.reversed = reversed;
        // A repeat count of -1 equals ValueAnimator.INFINITE, so the animation never ends unless
        // cancelled.
        setDuration(1250).setRepeatCount(-1).setRepeatMode(ValueAnimator.RESTART);
    }

    @Override
    public void animate(View target) {
        this.getAnimatorSet().playTogether(new Animator[]{ObjectAnimator.ofFloat(target, StringDecoder.decode(new byte[]{}, 109), new float[]{(float)0, 1}), ObjectAnimator.ofFloat(target, StringDecoder.decode(new byte[]{}, 218), new float[]{(float)0, 1})});
        this.getAnimatorSet().setInterpolator(new TimeInterpolator() {
            @Override
            public float getInterpolation(float input) {
            // Below 0.24 the value holds at 1, or at 0 when reversed. From 0.24 to 0.48 it ramps
            // from 0 to about 1.1 when reversed, or drifts from 1 to about 1.01 otherwise.
            if ((double)input < 0.24D) {
                return reversed ? 0F : 1F;
            } else if (0.24D <= (double)input && (double)input < 0.48D) {
                return reversed ? 4.583F * (input - 0.24f) : 1F + 0.042f * (input - 0.24F);
            } else if (0.48D <= (double)input && input < 0.664F) {
                // Shared by both modes: from 1.1 down to about 0.93 at 0.664, up to 1.04 at 0.8,
                // then down to 0.955 at 0.88, which gives a damped bounce.
                return 1.1F - 0.924f * (input - 0.48F);
            } else if (0.664F <= input && input < 0.8F) {
                return 0.93F + 0.81f * (input - 0.664F);
            } else if (0.8F <= input && input < 0.88F) {
                return 1.04F - 1.06F * (input - 0.8F);
            } else {
                // From 0.88 on, the line is anchored at 0.85, giving about 0.964 at 0.88 and
                // exactly 1.0 at 1.0; inputs above 1 return unchanged.
                return (!(0.85F <= input) || !((double)input <= (double)1.0F)) ? input : 0.955F + 0.3f * (input - 0.85F);
            }
            }
        });
    }
}
