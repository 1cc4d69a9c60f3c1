/*
 * Connects one CartoonTask item, identified by taskId, to EditServerActivity. Progress reports
 * start a progress timer only for the item currently shown, and retry posts an EditServerTask to
 * the main thread. Success cancels the shared timer, shows the result when the item is current,
 * stores the task's upload file and starts the next pending task. Progress and success skip all
 * activity work once the activity is no longer alive.
 */
package app.cartoon;

import app.cartoon.task.EditServerTask;
import app.editresult.ResultPathParam;
import app.fenvinia.ThreadUtils;

import com.calvinia.face.app.feature.editserver.editrender.EditServerActivity;

import java.util.Timer;

public final class ServerTaskListener implements ServerTaskCallback {
    public final EditServerActivity activity;
    public final CartoonTask parentTask;
    public final int taskId;
    public boolean cancelled = false;

    public ServerTaskListener(EditServerActivity editServerActivity, CartoonTask cartoonTask, int taskId) {
        this.activity = editServerActivity;
        this.parentTask = cartoonTask;
        this.taskId = taskId;
    }

    @Override
    public final boolean isCancelled() {
        return false;
    }

    @Override
    public final void onStepChange(int step) {
    }

    @Override
    public final void onStatusChange(int status) {
    }

    @Override
    public final void onRetry() {
        ThreadUtils.runOnMain(new EditServerTask(this, this.taskId, 1));
    }

    @Override
    public final void onProgress(int startProgress, int speed, int targetProgress) {
        EditServerActivity editServerActivity = this.activity;
        if (isActivityGone()) {
            return;
        }
        // Only the item on screen drives the shared progress bar; reports for other items are
        // dropped.
        if (this.taskId == editServerActivity.currentIndex) {
            // The long multiply avoids int overflow; speed 100 becomes (100 * 100) / 1000 = step
            // 10.
            ThreadUtils.runOnMain(new ProgressTimerStarter(this, this.taskId, startProgress, targetProgress, (int) ((((long) speed) * 100) / 1000)));
        }
    }

    @Override
    public final void onSuccess(ResultPathParam resultPathParam) {
        EditServerActivity editServerActivity = this.activity;
        // The timer is cancelled even when the activity is gone, so ticks stop in both cases.
        Timer timer = editServerActivity.timer;
        if (timer != null) {
            timer.cancel();
            editServerActivity.timer = null;
        }
        CartoonTask cartoonTask = this.parentTask;
        String debugTaskName = cartoonTask.debugTaskName;
        if (!isActivityGone()) {
            int currentIndex = editServerActivity.currentIndex;
            int taskId = this.taskId;
            if (taskId == currentIndex) {
                editServerActivity.pathParam = resultPathParam;
                editServerActivity.progressByIndex.put(taskId, ProgressTracker.withProgress((ProgressTracker) editServerActivity.progressByIndex.get(taskId), 1000));
                EditServerActivity.reportShowResult(editServerActivity, taskId);
            }
            // These two run for every successful item, shown or not, so a background item still
            // passes on its upload file and starts the next pending task.
            editServerActivity.uploadFile = cartoonTask.getUploadFile();
            EditServerActivity.startNextPendingTask(editServerActivity);
        }
    }

    @Override
    public final boolean isActivityGone() {
        return !activity.isAlive();
    }
}
