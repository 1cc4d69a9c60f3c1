/*
 * Finishes a two-finger gesture on the edit screen. The touch matrix is constrained, reset to an
 * unscaled position if it was zoomed below 1, recorded as a change, and copied to ivOriginal and
 * to the selected matrixMap entry. During the gesture, ivResult follows the live matrix.
 */
package app.ui;

import android.graphics.Matrix;

import com.calvinia.face.app.feature.add.AddServerEditActivity;
import com.calvinia.face.app.view.TouchMatrixView;

import app.fenvinia.LayoutUtils;

/**
 * 编辑页双指触摸回调
 */
public final class ServerEditTouchCallback implements TouchMatrixView.DoubleFingerListener {

    public final AddServerEditActivity activity;

    public ServerEditTouchCallback(AddServerEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDoubleFingerStart() {

    }

    @Override
    public void onDoubleFingerEnd() {
        Matrix matrix = AddServerEditActivity.constrainMatrix(activity, activity.binding.touchView.getMatrix());
        // A null result from constrainMatrix leaves everything unchanged.
        if (matrix == null) return;

        float[] matrixValues = new float[9];
        matrix.getValues(matrixValues);

        //判断是否缩小了
        if (matrixValues[Matrix.MSCALE_X] < 1) {
            //宽高比
            float scaleAspect = 1.0f * activity.sourceBitmap.getWidth() / activity.sourceBitmap.getHeight();
            // Below scale 1, the matrix becomes a pure translation to the rect's x and y. For
            // example, a 1080×1920 bitmap gives an aspect of 0.5625.
            LayoutUtils.FloatRect rect = LayoutUtils.cropToFill(
                    activity.containerWidth, activity.containerHeight, scaleAspect);

            matrix = new Matrix();
            matrix.postTranslate(rect.x, rect.y);
        }

        // The old matrix is copied before the next line's set, so the recorded old value comes
        // from before the change. A missing matrixMap entry is skipped.
        AddServerEditActivity.recordMatrixChange(activity, new Matrix(activity.binding.touchView.getMatrix()), matrix);
        activity.binding.touchView.getMatrix().set(matrix);
        activity.binding.ivOriginal.setImageMatrix(matrix);
        Matrix m = activity.matrixMap.get(activity.selectedIndex);
        if (m != null) {
            m.set(matrix);
        }
    }

    @Override
    public void onMatrixChanged() {
        activity.binding.ivResult.setImageMatrix(activity.binding.touchView.getMatrix());
    }
}
