/*
 * Handles the plain commitTask result, used when commitMode is not 1, exactly as CommitListener
 * does. An error gives failure code 5; success marks the task processed, reports progress and
 * forwards the text with state 1 so processNextStep advances to status 3.
 */
package app.cartoon.task;

import app.editserver.net.TaskUploader;
import prilaren.com.pack.bean.CartoonCallback;

public final class RetryCommitListener implements TaskUploader.CommitCallback {
    public final CartoonTask task;
    public final CartoonCallback callback;

    public RetryCommitListener(CartoonTask task, CartoonCallback callback) {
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
