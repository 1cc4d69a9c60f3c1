/*
 * Draws a white outline through four corner points with a zoom handle, and turns drags on that
 * handle into a scale and rotation for the hair editor. setRect supplies the corners. A drag that
 * starts within 10dp of corner 2-3 is accepted, and each move rebuilds a matrix about the midpoint
 * of corners 2-3 and 4-5. That matrix is copied into the renderer's FeatureParams, and the
 * renderer is flagged and refreshed. Lifting or cancelling clears the per-gesture baselines and
 * flags the transform as finished.
 */
package com.calvinia.face.app.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calvinia.face.app.R;
import com.calvinia.face.app.feature.haircut.HairEditActivity;
import com.calvinia.face.app.feature.haircut.render.HairFeatureRenderView;

import app.fenvinia.ScreenUtils;

import app.hair.HairPanelHolder;

import touch.FeatureParams;

// 用于发型编辑
public class EditBorderFrameLayout extends FrameLayout {

    public final Paint borderPaint = new Paint();
    public final float strokeWidth;
    /**
     * One path and one matrix are reused across draws and moves, so neither is allocated per
     * frame.
     */
    public final Path path;
    public final Matrix matrix;
    public Bitmap zoomIcon;
    public float touchDownX;
    public float touchDownY;
    public float[] rectPoints;
    /**
     * initialDistance and initialAngle are gesture baselines, where 0 means not yet set. They are
     * filled on the first move and cleared on up or cancel.
     */
    public float initialDistance;
    public int initialAngle;
    public float centerX;
    public float centerY;
    public boolean hitHandle;
    /**
     * When this is null, moves and lifts change nothing outside this view.
     */
    public HairPanelHolder editorRef;

    public EditBorderFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0);

        int strokeColor = Color.parseColor("#FFFFFF");
        strokeWidth = ScreenUtils.dpToPx(2.0F);
        matrix = new Matrix();
        path = new Path();

        setWillNotDraw(false);

        borderPaint.setColor(strokeColor);
        borderPaint.setStyle(Paint.Style.STROKE);

        zoomIcon = BitmapFactory.decodeResource(getResources(), R.drawable.edit_icon_zoom);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (rectPoints == null) {
            return;
        }

        // 绘制外边框
        Paint paint = borderPaint;
        paint.setStrokeWidth(strokeWidth);
        paint.setStrokeCap(Paint.Cap.BUTT);
        paint.setAntiAlias(true);

        Path path = this.path;
        // The shared path is reset first so corners from earlier draws do not pile up.
        path.reset();
        path.moveTo(rectPoints[4], rectPoints[5]);
        path.lineTo(rectPoints[6], rectPoints[7]);
        path.lineTo(rectPoints[2], rectPoints[3]);
        path.lineTo(rectPoints[0], rectPoints[1]);
        path.close();
        canvas.drawPath(path, paint);

        // 绘制小图标
        canvas.drawBitmap(zoomIcon, rectPoints[2] - ScreenUtils.dpToPx(15.0F), rectPoints[3] - ScreenUtils.dpToPx(15.0F), null);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // Until corners have been set there is nothing to grab, and returning false lets the
        // gesture go elsewhere.
        if (rectPoints == null) {
            return false;
        }

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The handle counts as hit when the touch lies strictly within 10dp of corner 2-3
                // on both axes, a 20dp square centered on that corner.
                touchDownX = event.getX();
                touchDownY = event.getY();
                // 触点是否落在缩放图标附近
                hitHandle = (rectPoints[2] - touchDownX < ScreenUtils.dpToPx(10.0F) && rectPoints[3] - touchDownY < ScreenUtils.dpToPx(10.0F)
                        && rectPoints[2] - touchDownX > -ScreenUtils.dpToPx(10.0F) && rectPoints[3] - touchDownY > -ScreenUtils.dpToPx(10.0F)
                );

                // The pivot is the midpoint of the diagonal from corner 2-3 to corner 4-5, fixed
                // for the whole gesture.
                centerX = (rectPoints[2] + rectPoints[4]) / 2;
                centerY = (rectPoints[3] + rectPoints[5]) / 2;

                // Returning false on a miss means this view gets no further events in that
                // gesture, so a drag must start on the handle.
                return hitHandle;
            case MotionEvent.ACTION_MOVE:
                int actionIndex = event.getActionIndex();
                int pointerId = event.getPointerId(actionIndex);
                // Only a move whose indexed pointer has id 0 is handled; moves from other pointers
                // are ignored.
                if (pointerId == 0) {
                    float touchMoveX = event.getX();
                    float touchMoveY = event.getY();

                    // The baseline distance is measured from the down point, not the first move
                    // point, so the first move already gives a scale relative to where the finger
                    // landed.
                    if (initialDistance == 0) {
                        initialDistance = (float) Math.sqrt(Math.pow(centerX - touchDownX, 2) + Math.pow(centerY - touchDownY, 2));
                    }
                    if (initialAngle == 0) {
                        // Angles are whole degrees in 0..359. For example, a touch 100px right of
                        // the pivot gives atan2(0, -100) = 180, and (180 + 360) % 360 = 180.
                        initialAngle = (int) ((float) (Math.toDegrees(Math.atan2(centerY - touchDownY, centerX - touchDownX)) + 360) % 360);
                    }

                    // Example: from 100px right of the pivot to 200px right gives distance 200
                    // against a baseline of 100, so the scale is 2 and the rotation is 0.
                    float distance = (float) Math.sqrt(Math.pow(centerX - touchMoveX, 2) + Math.pow(centerY - touchMoveY, 2));
                    int angle = (int) ((float) (Math.toDegrees(Math.atan2(centerY - touchMoveY, centerX - touchMoveX)) + 360) % 360);

                    float scaleFactor = distance / initialDistance;
                    if (editorRef != null) {
                        // setScale replaces any earlier transform, so each move produces an
                        // absolute transform from the gesture start rather than adding to the last
                        // move.
                        matrix.setScale(scaleFactor, scaleFactor, centerX, centerY);

                        // 更新旋转
                        matrix.postRotate(angle - initialAngle, centerX, centerY);

                        HairEditActivity activity = editorRef.activity;
                        FeatureParams featureParams = activity.binding.renderView.renderer.featureParams;
                        if (featureParams != null) {
                            // Matrix.set copies the values, so later changes to this view's matrix
                            // do not reach the renderer until the next move.
                            featureParams.matrix.set(matrix);
                        }
                        HairFeatureRenderView renderView = activity.binding.renderView;
                        // The renderer is flagged before refresh so the redraw picks up the new
                        // matrix.
                        renderView.renderer.transformUpdated = true;
                        renderView.refresh();
                    }
                }

                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Zeroing both baselines makes the next gesture measure its own starting distance
                // and angle.
                initialAngle = 0;
                initialDistance = 0;
                if (editorRef != null) {
                    HairFeatureRenderView renderView = editorRef.activity.binding.renderView;
                    // Tells the renderer the gesture ended, so it can finalize the transform on
                    // this refresh.
                    renderView.renderer.transformFinished = true;
                    renderView.refresh();
                }
                break;
            default:
                break;
        }

        return super.onTouchEvent(event);
    }

    /**
     * The array is kept by reference, and the hit test, pivot and outline all read it live.
     */
    public void setRect(float[] rectPoints) {
        this.rectPoints = rectPoints;
        invalidate();
    }
}
