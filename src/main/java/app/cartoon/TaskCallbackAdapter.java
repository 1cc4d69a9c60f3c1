/*
 * Relays the server runner's ServerTaskCallback events to a CartoonTask and its listener. A retry
 * marks the task failed before forwarding, and a success stores the result path and finishes the
 * task. Progress reports and activity-gone checks pass through only when a listener is set.
 */
package app.cartoon;

import app.editresult.ResultPathParam;

public final class TaskCallbackAdapter implements ServerTaskCallback {
    public final CartoonTask task;
    
    public TaskCallbackAdapter(CartoonTask task) {
        this.task = task;
    }
    
    @Override
    public void onRetry() {
        this.task.isFailure = true;
        if (this.task.listener != null) {
            this.task.listener.onRetry();
        }
    }
    
    @Override
    public void onStepChange(int step) {
    
    }
    
    @Override
    public void onSuccess(ResultPathParam pathParam) {
        // The result path is kept in errorMessage, and CartoonResultCallback later copies it from
        // there as resultForServerPath.
        this.task.taskInfo.errorMessage = pathParam.resultForServerPath;
        CartoonTask.notifyFinished(this.task);
    }
    
    @Override
    public void onStatusChange(int status) {
    
    }
    
    @Override
    public boolean isActivityGone() {
        if (this.task.listener != null) {
            return this.task.listener.isActivityGone();
        }
        return false;
    }
    
    @Override
    public boolean isCancelled() {
        // Cancellation is never reported from here.
        return false;
    }
    
    @Override
    public void onProgress(int loading, int analyzing, int enlarging) {
        if (this.task.listener != null) {
            this.task.listener.onProgress(loading, analyzing, enlarging);
        }
    }
}
