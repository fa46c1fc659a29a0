/*
 * Shakes a view by animating one property through 0, ±10, ±6, ±3 and back to 0, so the swing
 * shrinks and the view ends where it began; the duration and repeat count are BaseAnimator's
 * defaults.
 */
package app.ui.animation;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

import codec.strings.StringDecoder;

public class ShakeAnimator extends BaseAnimator {

    @Override
    public void animate(View target) {
        this.getAnimatorSet().playTogether(new Animator[]{ObjectAnimator.ofFloat(target, StringDecoder.decode(new byte[]{}, 89), new float[]{(float)0, (float)10, (float)-10, (float)6, (float)-6, (float)3, (float)-3, (float)0})});
    }

}
