package app.editresult;

import android.graphics.PointF;

import androidx.browser.trusted.i_2;

import com.calvinia.face.app.feature.editserver.EditServerResultActivity;

import app.editserver.view.TouchDragView;

/**
 * Drag of the rounded-square inset (tab 1): each new point goes to the renderer on the GL thread.
 */
public final class ZoomPointListener implements TouchDragView.Listener {
    public final EditServerResultActivity activity;

    public ZoomPointListener(EditServerResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPointChanged(PointF point) {
        if (activity.renderer != null) {
            activity.renderer.renderView.postOnRender(new i_2(9, this, new PointF(point.x, point.y)));
        }
    }

    @Override
    public void onTouchDown() {
    }
}
