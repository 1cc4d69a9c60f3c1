/*
 * Per-frame update for a zoom animation: each frame builds a new matrix from displayMatrix instead
 * of changing the previous one, so frames never accumulate, and sets it on both the image view and
 * the touch view.
 */
package app.facerecognition;

import android.animation.ValueAnimator;
import android.graphics.Matrix;

import com.calvinia.face.app.feature.album.facerecognition.FaceRecognitionActivity;

public final class MatrixAnimListener implements ValueAnimator.AnimatorUpdateListener {

    public final FaceRecognitionActivity activity;

    public final float startScale,startX,startY;

    public final float[] pivot;

    public MatrixAnimListener(FaceRecognitionActivity activity, float startScale, float[] pivot, float startX, float startY) {
        this.activity = activity;
        this.startScale = startScale;
        this.pivot = pivot;
        this.startX = startX;
        this.startY = startY;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float animValue = (float) animation.getAnimatedValue();
        Matrix newMatrix = new Matrix(activity.displayMatrix);
        // Scale and shift are interpolated from the base: value 0 gives scale 1 and no shift,
        // value 1 gives startScale and the full startX, startY shift; startScale 3 at value 0.5
        // gives scale 2.
        float currentScale = (float) ((startScale - 1.0) * animValue + 1.0);
        newMatrix.postScale(currentScale, currentScale, pivot[0], pivot[1]);
        newMatrix.postTranslate(startX * animValue, startY * animValue);
        activity.binding.imageView.setImageMatrix(newMatrix);
        // AnimEndListener sets the final matrix on both views when the animation ends, so the last
        // frame here need not be exact.
        activity.binding.touchView.getMatrix().set(newMatrix);
    }
}
