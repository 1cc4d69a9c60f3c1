/*
 * Render-done listener for the server result screen. When the renderer reports that the first
 * frame is drawn, it marks the activity as loaded and hides its loading overlay.
 */
package app.editresult;

import com.calvinia.face.app.feature.editserver.EditServerResultActivity;

import app.editserver.view.ServerCartoonRenderer;

public final class EditResultHolder implements ServerCartoonRenderer.RenderDoneListener {
    public final EditServerResultActivity activity;

    public EditResultHolder(EditServerResultActivity activity) {
        this.activity = activity;
    }

    /** The first frame is drawn: the result screen's loading view goes away. */
    public void onEditRenderFinish() {
        // A callback that arrives after teardown must not touch the binding's views.
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        activity.loaded = true;
        activity.binding.rlLoading.setVisibility(android.view.View.GONE);
    }
}
