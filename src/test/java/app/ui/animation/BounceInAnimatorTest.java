/*
 * Checks BounceInAnimator. play sets the view's alpha to 1 and prepares an animator set. start
 * runs an endless bounce, with a set duration of 1250 ms, until cancel stops it. The constructor
 * flag reverses the interpolator. getAnimatorSet exposes the set so the test can read its
 * duration, children and interpolator.
 */
package app.ui.animation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BounceInAnimatorTest {
    @Test
    public void playsAnEndlessBounceUntilCancelled() {
        View view = new View(RuntimeEnvironment.getApplication());
        view.setAlpha(0.3f);
        BounceInAnimator animator = new BounceInAnimator(false);
        animator.play(view);
        // play alone, before start, already makes the view fully opaque.
        assertEquals(1f, view.getAlpha(), 0f);

        animator.start();
        assertTrue(animator.isRunning());
        assertEquals(1250, animator.getAnimatorSet().getDuration());
        for (Animator child : animator.getAnimatorSet().getChildAnimations()) {
            // Robolectric caps endless repeats; its shadow keeps the count that was asked for
            assertEquals(ValueAnimator.INFINITE, shadowOf((ValueAnimator) child).getActualRepeatCount());
        }
        animator.cancel();
        assertFalse(animator.isRunning());
    }

    @Test
    public void theReversedBounceStartsFromNothing() {
        View view = new View(RuntimeEnvironment.getApplication());
        BounceInAnimator plain = new BounceInAnimator(false);
        plain.play(view);
        BounceInAnimator reversed = new BounceInAnimator(true);
        reversed.play(view);
        // At 10% of the time the plain curve reads 1 and the reversed one reads 0, so the reversed
        // bounce starts from nothing.
        assertEquals(1f, plain.getAnimatorSet().getInterpolator().getInterpolation(0.1f), 0f);
        assertEquals(0f, reversed.getAnimatorSet().getInterpolator().getInterpolation(0.1f), 0f);
        // At the midpoint the plain curve overshoots to about 1.0815, which is the bounce.
        assertEquals(1.08152f, plain.getAnimatorSet().getInterpolator().getInterpolation(0.5f), 1e-4f);
    }
}
