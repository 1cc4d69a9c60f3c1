package app.editresult;

import com.calvinia.face.app.R;
import com.calvinia.face.app.feature.editserver.EditServerResultActivity;
import com.calvinia.face.app.feature.editserver.video.network.VideoMorphTask;

import app.fenvinia.ToastUtils;

/**
 * Progress and end of the two video template tasks of the result screen. Only the task on screen
 * moves the bar; a finished task on screen starts playing, a failed one returns to the pictures.
 */
public final class StageProgressCallback implements VideoMorphTask.TaskCallback {
    public final EditServerResultActivity activity;

    public StageProgressCallback(EditServerResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int status, boolean isSuc, int index) {
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        if (isSuc) {
            activity.progressByTaskId.put(index, 100);
        } else {
            activity.progressByTaskId.remove(index);
        }
        if (index != activity.selectedTaskId || !activity.isVideoMode()) {
            return;
        }
        if (isSuc) {
            activity.updateProgress(100);
            activity.switchTask(index, true);
        } else {
            ToastUtils.showResId(R.string.server_processing_failed);
            EditServerResultActivity.resetLayout(activity);
        }
    }

    @Override
    public void onNextStage(int startPercent, int percentMode, int endPercent, int index) {
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        if (index == activity.selectedTaskId) {
            activity.updateProgress(startPercent);
        } else {
            activity.progressByTaskId.put(index, startPercent);
        }
    }
}
