package app.editresult;

import android.graphics.PointF;

import com.calvinia.face.app.feature.editserver.EditServerResultActivity;

import app.callbacks.ActionRunnable2;
import app.editserver.view.TouchDragView;

/**
 * Drag of the circle inset (tab 2): each new point goes to the renderer on the GL thread.
 */
public final class PanPointListener implements TouchDragView.Listener {
    public final EditServerResultActivity activity;

    public PanPointListener(EditServerResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPointChanged(PointF point) {
        if (activity.renderer != null) {
            activity.renderer.renderView.postOnRender(new ActionRunnable2(6, activity, new PointF(point.x, point.y)));
        }
    }

    @Override
    public void onTouchDown() {
    }
}
