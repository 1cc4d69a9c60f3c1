/*
 * Drives the face rectangle view's scale animation: each animator frame copies the current float
 * value into animScale and redraws, but only while the view is attached to a window.
 */
package app.facerecognition;

import android.animation.ValueAnimator;

import com.calvinia.face.app.feature.album.facerecognition.FaceRecognitionAnimView;

public final class AnimViewUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    public final FaceRecognitionAnimView animView;

    public AnimViewUpdateListener(FaceRecognitionAnimView animView) {
        this.animView = animView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        int i = FaceRecognitionAnimView.DEFAULT_INDEX;
        if (animView.isAttachedToWindow()) {
            // The cast assumes the animator was built with ofFloat; in FaceDetectCallback it runs
            // from 0.3 to 1.0.
            animView.animScale = (float) animator.getAnimatedValue();
            animView.invalidate();
        }
    }
}
