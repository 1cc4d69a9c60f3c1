/*
 * Animates the result image's matrix: on each animator frame it blends nine start and end values
 * and applies the blend to ivResult.
 */
package app.ui;

import android.animation.ValueAnimator;
import android.graphics.Matrix;

import com.calvinia.face.app.feature.add.AddServerEditActivity;

/**
 * 矩阵过渡动画的更新监听器
 */
public final class MatrixAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    public final AddServerEditActivity activity;
    public final float[] values, valuesStart, valuesEnd;
    public final Matrix matrix;

    public MatrixAnimatorUpdateListener(AddServerEditActivity activity, float[] values, float[] valuesStart, float[] valuesEnd, Matrix matrix) {
        this.activity = activity;
        this.values = values;
        this.valuesStart = valuesStart;
        this.valuesEnd = valuesEnd;
        this.matrix = matrix;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float c = (float) animation.getAnimatedValue();

        for (int i = 0; i < 9; i++) {
            // Linear blend by the animated fraction c. For example, with start 1, end 2 and c 0.5
            // the entry is 1 + 1 × 0.5 = 1.5. The values array is a scratch array reused on every
            // frame, and all three arrays need nine entries.
            values[i] = valuesStart[i] + ((valuesEnd[i] - valuesStart[i]) * (100 * c) / 100);
        }

        matrix.setValues(values);
        activity.binding.ivResult.setImageMatrix(matrix);
    }
}
