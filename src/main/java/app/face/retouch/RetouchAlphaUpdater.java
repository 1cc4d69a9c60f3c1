/*
 * Feeds each animator frame into the comparison mask's alpha. It reaches the activity through the
 * shared holder.
 */
package app.face.retouch;

import android.animation.ValueAnimator;

import com.calvinia.face.app.feature.faceretouch.FaceRetouchActivity;

public final class RetouchAlphaUpdater implements ValueAnimator.AnimatorUpdateListener {

    public final RetouchAnimHolder holder;

    public RetouchAlphaUpdater(RetouchAnimHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        FaceRetouchActivity activity = holder.activity;
        // Frames that arrive after the activity stops being alive, or before it has a retouch
        // view, are dropped and the mask is left as it is.
        if (!activity.isAlive() || activity.retouchView == null) return;
        // The cast needs an animator built with float values, because an animator built with ints
        // would throw here.
        float progress = (float) animation.getAnimatedValue();
        activity.compareMaskView.setAlpha(progress);
    }

}
