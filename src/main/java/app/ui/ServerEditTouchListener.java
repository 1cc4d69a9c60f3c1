/*
 * When a single finger lifts, the edit screen's touch matrix is constrained, recorded as a change,
 * and copied to ivOriginal and the selected matrixMap entry. While the finger moves, ivResult
 * follows the live matrix.
 */
package app.ui;

import android.graphics.Matrix;
import android.graphics.PointF;

import com.calvinia.face.app.feature.add.AddServerEditActivity;
import com.calvinia.face.app.view.TouchMatrixView;

/**
 * 编辑页单指触摸回调
 */
public final class ServerEditTouchListener implements TouchMatrixView.SingleFingerListener {

    public final AddServerEditActivity activity;

    public ServerEditTouchListener(AddServerEditActivity activity) {
        this.activity = activity;
    }

    /**
     * 修正当前矩阵并记录这次改动
     */
    @Override
    public void onSingleTouchUp(PointF event) {
        Matrix matrix = AddServerEditActivity.constrainMatrix(activity, activity.binding.touchView.getMatrix());
        if (matrix == null) return;

        // The previous matrix is copied before the set on the next line, so the recorded old value
        // comes from before the change. If matrixMap has no entry for selectedIndex, that update
        // is skipped.
        AddServerEditActivity.recordMatrixChange(activity, new Matrix(activity.binding.touchView.getMatrix()), matrix);
        activity.binding.touchView.getMatrix().set(matrix);
        activity.binding.ivOriginal.setImageMatrix(matrix);
        Matrix m = activity.matrixMap.get(activity.selectedIndex);
        if (m != null) {
            m.set(matrix);
        }
    }

    @Override
    public void onSingleTouchDown(PointF event) {
    }


    @Override
    public void onSingleTouchMove() {
        activity.binding.ivResult.setImageMatrix(activity.binding.touchView.getMatrix());
    }
}
