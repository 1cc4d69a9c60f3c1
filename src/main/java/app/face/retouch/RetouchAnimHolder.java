/*
 * Holds the retouch activity and its alpha animator, so the alpha updater and the hide listener
 * reach the same activity through one shared object.
 */
package app.face.retouch;

import android.animation.ValueAnimator;

import com.calvinia.face.app.feature.faceretouch.FaceRetouchActivity;
import glrender.GlPreviewView;

public final class RetouchAnimHolder implements GlPreviewView.InputCallback {

    public final FaceRetouchActivity activity;
    public ValueAnimator alphaAnimator;

    public RetouchAnimHolder(FaceRetouchActivity activity) {
        this.activity = activity;
    }

}
