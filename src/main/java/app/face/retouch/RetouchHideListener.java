/*
 * Runs when the mask animation ends: it hides the comparison mask and sets its alpha back to full.
 */
package app.face.retouch;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.calvinia.face.app.feature.faceretouch.FaceRetouchActivity;

public final class RetouchHideListener extends AnimatorListenerAdapter {

    public final RetouchAnimHolder holder;

    public RetouchHideListener(RetouchAnimHolder holder) {
        super();
        this.holder = holder;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        FaceRetouchActivity activity = holder.activity;
        // Hiding first and then setting alpha to 1.0 means the next show of the mask starts fully
        // opaque, whatever alpha the animation ended on.
        activity.compareMaskView.setVisibility(View.GONE);
        activity.compareMaskView.setAlpha(1.0f);
    }

}
