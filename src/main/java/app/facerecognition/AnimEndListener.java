/*
 * Applies the end state of a matrix animation: when the animator finishes it sets the stored
 * matrix on the image view and copies it into the touch view's matrix, then calls
 * processHeadExtend and shows the face overlay. Start, cancel and repeat do nothing, so a
 * cancelled run leaves the views at whatever the last update set.
 */
package app.facerecognition;

import android.animation.Animator;
import android.graphics.Matrix;

import com.calvinia.face.app.feature.album.facerecognition.FaceRecognitionActivity;

public final class AnimEndListener implements Animator.AnimatorListener{

	public final FaceRecognitionActivity activity;
	public final Matrix matrix;

    public AnimEndListener(FaceRecognitionActivity activity, Matrix matrix) {
		this.activity = activity;
		this.matrix = matrix;
    }

    @Override
    public void onAnimationStart(Animator animation) {}

    @Override
    public void onAnimationEnd(Animator animation) {
		activity.binding.imageView.setImageMatrix(matrix);
		activity.binding.touchView.getMatrix().set(matrix);
    	activity.processHeadExtend();
		FaceRecognitionActivity.showFaceOverlay(activity, true);
    }

    @Override
    public void onAnimationCancel(Animator animation) {}

    @Override
    public void onAnimationRepeat(Animator animation) {}
}
