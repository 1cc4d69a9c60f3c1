package app.editresult;

import android.view.ViewGroup;

import com.calvinia.face.app.feature.editserver.EditServerResultActivity;

/**
 * Runs once the result screen is laid out: makes the preview square (the shorter side of its
 * frame), lets the renderer draw and asks for the first frame.
 */
public final class ResultPageRunnable implements Runnable {
    public final EditServerResultActivity activity;

    public ResultPageRunnable(EditServerResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.isFinishing() || activity.isDestroyed() || activity.renderer == null) {
            return;
        }
        int size = Math.min(activity.binding.rlCenter.getWidth(), activity.binding.rlCenter.getHeight());
        if (size > 0) {
            ViewGroup.LayoutParams lp = activity.binding.renderView.getLayoutParams();
            lp.width = size;
            lp.height = size;
            activity.binding.renderView.setLayoutParams(lp);
        }
        activity.renderer.disabled = false;
        activity.renderer.redraw();
    }
}
