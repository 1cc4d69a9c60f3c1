/*
 * Edits a Matrix held in matrixParams from touch input: two fingers scale it within minScale and
 * maxScale, rotate it and pan it, and one finger pans it when useSingleMove is set. getMatrix
 * returns that same matrix, so each postScale, postRotate and postTranslate changes the object
 * callers read. touchMode records whether the current gesture involved two fingers, so later
 * single-finger moves are ignored and the final release goes to onDoubleFingerEnd. Events are
 * consumed only when a listener is set, and the listeners are told of each step.
 */
package com.calvinia.face.app.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.fenvinia.GeometryUtils;

public class TouchMatrixView extends View {

    /**
     * Last single-finger point, advanced only when the finger moves more than 1 pixel on an axis.
     */
    public PointF lastTouch = new PointF(0, 0);
    /**
     * Finger positions from the previous two-finger move; a new pointer down clears them so the
     * next move starts from the current points.
     */
    public PointF lastPoint1;
    public PointF lastPoint2;

    /**
     * 0 before any gesture, 1 after a single press and 2 once two pointers are seen; it stays 2
     * until the next press.
     */
    public int touchMode = 0;

    /**
     * Bounds checked against the scale that computeTransform reports for the matrix.
     */
    public float maxScale = 5.0f;
    public float minScale = 1.0f;

    public final GeometryUtils.MatrixState matrixParams = new GeometryUtils.MatrixState();

    public boolean useRotate = true;

    public boolean useSingleMove = false;

    public boolean useDoubleFinger = true;

    public SingleFingerListener singleListener;
    public DoubleFingerListener doubleListener;

    public void setMaxScale(float maxScale) {
        this.maxScale = maxScale;
    }

    public void setMinScale(float minScale) {
        this.minScale = minScale;
    }

    public void setUseDoubleFinger(boolean useDoubleFinger) {
        this.useDoubleFinger = useDoubleFinger;
    }

    public void setUseRotate(boolean useRotate) {
        this.useRotate = useRotate;
    }

    public void setUseSingleMove(boolean useSingleMove) {
        this.useSingleMove = useSingleMove;
    }

    public TouchMatrixView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public Matrix getMatrix() {
        return matrixParams.matrix;
    }

    public GeometryUtils.MatrixState getMatrixParams() {
        return matrixParams;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        if (!this.isEnabled()) {
            return false;
        }
        // Gestures with three or more pointers are refused entirely.
        if (event.getPointerCount() > 2) {
            return false;
        }
        if (event.getPointerCount() == 2) {
            if (doubleListener == null) {
                return false;
            }
            // touchMode is set before the useDoubleFinger check, so two-finger events that are
            // refused still mark the gesture as two-finger.
            touchMode = 2;
            if (!useDoubleFinger) {
                return false;
            }
            //双点
            int action = event.getActionMasked();
            switch (action) {
                case MotionEvent.ACTION_POINTER_DOWN:
                    lastPoint1 = null;
                    lastPoint2 = null;
                    doubleListener.onDoubleFingerStart();
                    break;
                case MotionEvent.ACTION_MOVE:
                    PointF curPoint1 = new PointF(event.getX(0), event.getY(0));
                    PointF curPoint2 = new PointF(event.getX(1), event.getY(1));

                    // The first move after a pointer down compares the points with themselves, so
                    // the scale step is 1 and the rotation and pan are 0, which avoids a jump.
                    if (lastPoint1 == null) {
                        lastPoint1 = curPoint1;
                        lastPoint2 = curPoint2;
                    }
                    double curDistance = Math.sqrt(((curPoint1.x - curPoint2.x) * (curPoint1.x - curPoint2.x) + (curPoint1.y - curPoint2.y) * (curPoint1.y - curPoint2.y)));
                    double lastDistance = Math.sqrt(((lastPoint1.x - lastPoint2.x) * (lastPoint1.x - lastPoint2.x) + (lastPoint1.y - lastPoint2.y) * (lastPoint1.y - lastPoint2.y)));

                    // The ratio of the current finger spread to the previous one is the pinch
                    // scale step.
                    float f = (float) (curDistance / lastDistance);
                    PointF lastMid = new PointF((lastPoint1.x + lastPoint2.x) / 2, (lastPoint1.y + lastPoint2.y) / 2);
                    PointF curMid = new PointF((curPoint1.x + curPoint2.x) / 2, (curPoint1.y + curPoint2.y) / 2);
                    boolean canScale = true;
                    double drawScale = GeometryUtils.computeTransform(matrixParams.savedMatrix, matrixParams.matrix, matrixParams.startWidth, matrixParams.startHeight).scale;
                    // The clamp keeps the scale in range. If computeTransform reports 4.5 with
                    // maxScale 5 and the spread grows by 1.2, 5.4 would overshoot, so the step
                    // becomes 5 / 4.5, about 1.11. A scale already past the limit, such as 6, is
                    // pulled back by 5 / 6, and a ratio of exactly 1 skips scaling.
                    if (drawScale > maxScale) {
                        f = maxScale / (float) drawScale;
                    } else if (drawScale < minScale) {
                        f = minScale / (float) drawScale;
                    } else if (f > 1) {
                        if (f * drawScale > maxScale) {
                            f = maxScale / (float) drawScale;
                        }
                    } else if (f < 1) {
                        if (f * drawScale < minScale) {
                            f = minScale / (float) drawScale;
                        }
                    } else {
                        canScale = false;
                    }
                    if (canScale) {
                        this.getMatrix().postScale(f, f, lastMid.x, lastMid.y);
                    }
                    if (useRotate) {
                        // Rotation is the change in angle, in degrees, of the line from the second
                        // finger to the first, applied about the previous midpoint like the scale.
                        float r = (float) (Math.toDegrees(Math.atan2(curPoint1.y - curPoint2.y, curPoint1.x - curPoint2.x)) - Math.toDegrees(Math.atan2(lastPoint1.y - lastPoint2.y, lastPoint1.x - lastPoint2.x)));
                        this.getMatrix().postRotate(r, lastMid.x, lastMid.y);
                    }
                    // The midpoint's travel then pans the matrix, so the content follows both
                    // fingers.
                    this.getMatrix().postTranslate(curMid.x - lastMid.x, curMid.y - lastMid.y);
                    lastPoint1 = curPoint1;
                    lastPoint2 = curPoint2;
                    GeometryUtils.computeTransform(matrixParams.savedMatrix, matrixParams.matrix, matrixParams.startWidth, matrixParams.startHeight);
                    doubleListener.onMatrixChanged();
                    break;
            }
            // Two-pointer events are consumed and redrawn, including those that match no case.
            invalidate();
            return true;
        } else {
            //单点
            if (singleListener == null && doubleListener == null) {
                // Returning false lets single-finger events pass to other handlers when neither
                // listener is set.
                return false;
            }
            PointF currentTouch = new PointF(event.getX(), event.getY());
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    touchMode = 1;
                    lastTouch = new PointF(event.getX(), event.getY());
                    if (singleListener != null) {
                        singleListener.onSingleTouchDown(currentTouch);
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Moves are ignored after a two-finger gesture until the next press, and while
                    // the change is at most 1 pixel on both axes.
                    if (touchMode != 2 && singleListener != null) {
                        if (!(Math.abs(event.getX() - lastTouch.x) <= 1.0) || !(Math.abs(event.getY() - lastTouch.y) <= 1.0)) {
                            if (useSingleMove) {
                                // Pans by the distance since lastTouch, which lags until the
                                // finger passes the threshold, so slow drags still add up.
                                this.getMatrix().postTranslate((event.getX() - lastTouch.x), (event.getY() - lastTouch.y));
                            }
                            singleListener.onSingleTouchMove();
                            lastTouch = new PointF(event.getX(), event.getY());
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // A release that ends a two-finger gesture reports onDoubleFingerEnd instead
                    // of a single-finger up.
                    if (touchMode == 2) {
                        doubleListener.onDoubleFingerEnd();
                    } else if (singleListener != null) {
                        singleListener.onSingleTouchUp(currentTouch);
                    }
                    break;
            }
            return true;
        }
    }

    public interface SingleFingerListener {
        void onSingleTouchDown(PointF point);

        void onSingleTouchMove();

        void onSingleTouchUp(PointF point);
    }

    public interface DoubleFingerListener {
        void onDoubleFingerStart();

        void onMatrixChanged();

        void onDoubleFingerEnd();
    }
}
