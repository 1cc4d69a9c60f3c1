/*
 * When HomeCartoonSelection resolves to type -1, run unpauses the activity's renderer and asks its
 * view for a frame directly. For any other type, it posts a DispatchRunnable to the render view's
 * GL thread instead.
 */
package app.cartoon;

import app.callbacks.DispatchRunnable;
import app.manager.HomeCartoonSelection;

import com.calvinia.face.app.feature.editserver.editrender.EditServerActivity;

public final class ConnectionCheckTask implements Runnable {
    public final EditServerActivity activity;

    public ConnectionCheckTask(EditServerActivity editActivity) {
        this.activity = editActivity;
    }

    @Override
    public final void run() {
        if (HomeCartoonSelection.instance.resolveType() == -1) {
            this.activity.renderer.paused = false;
            this.activity.renderer.renderView.requestRender();
            return;
        }
        this.activity.renderer.renderView.runOnGLThread(new DispatchRunnable(this, 11));
    }
}
