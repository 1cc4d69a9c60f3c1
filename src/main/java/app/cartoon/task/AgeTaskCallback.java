/*
 * Relays an age runner's events into a CartoonTask. Progress and the activity-gone check go to the
 * task's own callback when one is set, cancellation is never reported, and stage, retry and step
 * changes are ignored. On success the result path is stored in taskInfo.errorMessage and
 * postResult takes over.
 */
package app.cartoon.task;

import app.cartoon.ServerTaskCallback;
import app.editresult.ResultPathParam;

public final class AgeTaskCallback implements ServerTaskCallback {
    public final CartoonTask task;

    public AgeTaskCallback(CartoonTask task) {
        this.task = task;
    }

    @Override
    public boolean isCancelled() {
        return false;
    }

    @Override
    public void onProgress(int time, int status, int works) {
        if (task.taskCallback == null) {
            return;
        }
        task.taskCallback.onProgress(time, status, works);
    }

    @Override
    public void onStatusChange(int stage) {
    }

    @Override
    public boolean isActivityGone() {
        // With no callback set, the activity is treated as still present.
        if (task.taskCallback == null) {
            return false;
        }
        return task.taskCallback.isActivityGone();
    }

    @Override
    public void onRetry() {
    }

    @Override
    public void onStepChange(int status) {
    }

    @Override
    public void onSuccess(ResultPathParam data) {
        task.taskInfo.errorMessage = data.resultForServerPath;
        task.postResult();
    }
}
