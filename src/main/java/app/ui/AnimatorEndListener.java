package app.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;

/**
 * Releases a finished animation's listeners, so the update listeners stop holding the screen
 * they animate.
 */
public final class AnimatorEndListener extends AnimatorListenerAdapter {

    @Override
    public void onAnimationEnd(Animator animation) {
        if (animation instanceof ValueAnimator) {
            ((ValueAnimator) animation).removeAllUpdateListeners();
        }
        animation.removeAllListeners();
    }
}
