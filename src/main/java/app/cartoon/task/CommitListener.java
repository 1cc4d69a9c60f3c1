/*
 * Adapts the commitFullTask result (used when commitMode is 1) for CartoonTask. An error becomes
 * failure code 5. Success marks the task processed, reports progress and passes the commit text
 * with state 1, so processNextStep moves to status 3.
 */
package app.cartoon.task;

import app.editserver.net.TaskUploader;
import prilaren.com.pack.bean.CartoonCallback;

public final class CommitListener implements TaskUploader.CommitCallback {
    public final CartoonTask task;
    public final CartoonCallback callback;

    public CommitListener(CartoonTask task, CartoonCallback callback) {
        this.task = task;
        this.callback = callback;
    }

    @Override
    public void onError() {
        task.handleFailure(5);
    }

    @Override
    public void commitSuccess(String commitText) {
        task.isTaskProcessed = true;
        task.changeProgress(600, 100, 790);
        callback.onCallback(commitText, 1);
    }
}
