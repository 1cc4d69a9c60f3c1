/*
 * Turns single-finger drags into a point in view-relative units, where 0 and 1 are the view's
 * edges. A down event records the touch and notifies the listener. Each later move adds the pixel
 * delta to the point and reports it.
 */
package app.editserver.view;

import android.graphics.PointF;
import android.view.MotionEvent;

import com.calvinia.face.app.feature.editserver.EditServerResultActivity;

public final class TouchDragView extends EditServerView {
    public PointF lastTouch = new PointF(0, 0);

    /**
     * Changed in place and passed to the listener as this same instance, so a listener that keeps
     * it sees later moves.
     */
    public final PointF dragPoint = new PointF(0.84765625f, 0.84765625f);

    public TouchDragView(EditServerResultActivity activity) {
        super(activity);
    }

    public interface Listener {
        void onPointChanged(PointF point);

        void onTouchDown();
    }

    public Listener listener;

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // Returning false when disabled, multi-touch or without a listener leaves the gesture to
        // other handlers.
        if (!isEnabled()) {
            return false;
        }
        if (event.getPointerCount() >= 2) {
            return false;
        }
        if (listener == null) {
            return false;
        }

        PointF currTouch = new PointF(event.getX(), event.getY());

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                lastTouch = new PointF(event.getX(), event.getY());
                listener.onTouchDown();
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // Moves of at most 1 px on both axes are skipped without updating lastTouch, so
                // slow drags build up until they pass the threshold.
                if (Math.abs(event.getX() - lastTouch.x) <= 1.0 && Math.abs(event.getY() - lastTouch.y) <= 1.0) {
                    break;
                }
                float x = event.getX() - lastTouch.x;
                float y = event.getY() - lastTouch.y;

                // For example, with a width of 1000, x = 0.84765625 and a 20 px move give
                // 847.65625 + 20 = 867.65625 px, which is 0.86765625 after the division.
                PointF tmpPoint = new PointF(dragPoint.x, dragPoint.y);
                // 坐标转换  pos in px regard left-top as (0, 0)
                tmpPoint.x = tmpPoint.x * getWidth() + x;
                tmpPoint.y = tmpPoint.y * getHeight() + y;
                tmpPoint.x /= getWidth();
                tmpPoint.y /= getHeight();

                // Each axis only moves while it stays within the allowed margin
                if (-0.13390625f <= tmpPoint.x && tmpPoint.x <= 1.1339062f) {
                    dragPoint.x = tmpPoint.x;
                }
                if (-0.13390625f <= tmpPoint.y && tmpPoint.y <= 1.1339062f) {
                    dragPoint.y = tmpPoint.y;
                }

                listener.onPointChanged(dragPoint);
                // Updated even when an axis was held back by the range check, so movement past the
                // band is dropped rather than stored.
                lastTouch = new PointF(event.getX(), event.getY());
                break;
            }
        }
        return true;
    }
}
