package app.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import com.welnolix.perfectme.bean.FaceInfoBean;

import java.util.ArrayList;
import java.util.List;

import app.fenvinia.ScreenUtils;
import app.support.TaskHelper;

/**
 * Shows the faces found in the picture: a scan line sweeps down each face box (the boxes are in
 * picture coordinates and are mapped to the view by the matrix), then the callback is told that
 * the scan has finished. While the sweep runs, animating is true.
 */
public class FaceOverlayView extends View {
    public final Matrix matrix = new Matrix();
    public final List<FaceInfoBean> faces = new ArrayList<>();
    public TaskHelper.FinishCallback callback;
    public boolean animating = false;
    public float progress = 1f;
    public final Paint boxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public ValueAnimator animator;

    public FaceOverlayView(Context context) {
        super(context);
        boxPaint.setStyle(Paint.Style.STROKE);
        boxPaint.setColor(Color.WHITE);
        boxPaint.setStrokeWidth(ScreenUtils.dpToPx(2.0f));
        linePaint.setColor(0xFFFF8565);
        linePaint.setStrokeWidth(ScreenUtils.dpToPx(3.0f));
    }

    public void setMatrix(Matrix m) {
        matrix.set(m);
        invalidate();
    }

    public void setCallback(TaskHelper.FinishCallback callback) {
        this.callback = callback;
    }

    /** Shows these faces and starts their scan; the callback runs once when it ends. */
    public void setFaces(List<FaceInfoBean> list) {
        faces.clear();
        if (list != null) {
            faces.addAll(list);
        }
        if (animator != null) {
            animator.cancel();
        }
        animating = true;
        progress = 0f;
        animator = ValueAnimator.ofFloat(0f, 1f).setDuration(800L);
        animator.addUpdateListener(a -> {
            progress = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.addListener(new AnimatorListenerAdapter() {
            boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animating = false;
                progress = 1f;
                invalidate();
                if (!cancelled && callback != null) {
                    callback.onFinish();
                }
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (FaceInfoBean face : faces) {
            RectF box = face.getRectF();
            if (box == null) {
                continue;
            }
            RectF mapped = new RectF();
            matrix.mapRect(mapped, box);
            canvas.drawRect(mapped, boxPaint);
            if (animating) {
                float y = mapped.top + mapped.height() * progress;
                canvas.drawLine(mapped.left, y, mapped.right, y, linePaint);
            }
        }
    }
}
