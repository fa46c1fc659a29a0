/*
 * Base for view animations built on one AnimatorSet. A subclass fills the set in animate, and play
 * resets the view and then calls it. start then copies the stored repeat count and mode onto each
 * child ValueAnimator and applies the duration before starting. Call play before start, because
 * start configures only animators already in the set. Setters return this for chaining.
 */
package app.ui.animation;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.Interpolator;

import java.util.Iterator;
import java.util.List;

public abstract class BaseAnimator {
    /**
     * Milliseconds; at start it is set on the whole AnimatorSet, which overrides each child's own
     * duration.
     */
    public long duration = 1000;
    public AnimatorSet animatorSet;
    public int repeatCount = 0;
    public int repeatMode = ValueAnimator.RESTART;

    public abstract void animate(View view);

    public BaseAnimator() {
        this.animatorSet = new AnimatorSet();

    }
    public BaseAnimator play(View target) {
        // Resetting first makes each run begin from identity alpha, scale, translation and
        // rotation, not from wherever an earlier run left the view.
        this.resetView(target);
        this.animate(target);
        return this;
    }

    public void resetView(View target) {
        if (target != null) {
            target.setAlpha(1);
            target.setScaleX(1);
            target.setScaleY(1);
            target.setTranslationX(0);
            target.setTranslationY(0);
            target.setRotation(0);
            target.setRotationY(0);
            target.setRotationX(0);
        }
    }

    public BaseAnimator setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    public BaseAnimator setInterpolator(Interpolator interpolator) {
        // Applied to the set at once, unlike duration and repeat values, which wait for start. A
        // subclass that sets its own interpolator in animate replaces this one if play runs
        // afterwards.
        this.animatorSet.setInterpolator(interpolator);
        return this;
    }

    public BaseAnimator setRepeatCount(int repeatCount) {
        this.repeatCount = repeatCount;
        return this;
    }

    public BaseAnimator setRepeatMode(int repeatMode) {
        this.repeatMode = repeatMode;
        return this;
    }

    public boolean isRunning() {
        return this.animatorSet.isRunning();
    }

    public void start() {
        // Repeat settings go on each child because AnimatorSet has no repeat of its own; -1
        // (ValueAnimator.INFINITE) makes a child loop forever.
        List<Animator> animatorList= this.animatorSet.getChildAnimations();
        Iterator iterator = animatorList.iterator();

        while(iterator.hasNext()) {
            Animator animator = (Animator)iterator.next();
            if (animator instanceof ValueAnimator) {
                ValueAnimator valueAnimator = (ValueAnimator)animator;
                valueAnimator.setRepeatCount(this.repeatCount);
                valueAnimator.setRepeatMode(this.repeatMode);
            }
        }
        this.animatorSet.setDuration(this.duration);
        this.animatorSet.start();
    }

    public void cancel() {
        this.animatorSet.cancel();
    }

    public AnimatorSet getAnimatorSet() {
        return this.animatorSet;
    }

}
