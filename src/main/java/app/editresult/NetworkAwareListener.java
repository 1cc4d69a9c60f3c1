package app.editresult;

import com.calvinia.face.app.feature.editserver.EditServerResultActivity;

import touch.ResultPageListener;

/**
 * The photo/video switch of the edit-server result screen: stage 0 restores the picture layout,
 * stage 1 enters video mode and shows (or starts) the selected template task.
 */
public final class NetworkAwareListener implements ResultPageListener {
    public final EditServerResultActivity activity;

    public NetworkAwareListener(EditServerResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouchStart() {
        return true;
    }

    @Override
    public void onStageChanging() {
    }

    @Override
    public void onStageSelected(int stage) {
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        if (stage == 0) {
            if (activity.isVideoMode()) {
                EditServerResultActivity.resetLayout(activity);
            }
            return;
        }
        activity.binding.tvSavePic.setSelected(false);
        activity.binding.tvSaveVid.setSelected(true);
        activity.switchTask(activity.selectedTaskId, true);
    }
}
