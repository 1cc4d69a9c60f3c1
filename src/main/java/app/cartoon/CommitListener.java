/*
 * Reacts to the commit result for a CartoonTask: success flags the task processed, signals stage
 * -2, moves its progress and hands the url to the callback with 1.
 */
package app.cartoon;

import prilaren.com.pack.bean.CartoonCallback;
import app.editserver.net.TaskUploader;

public final class CommitListener implements TaskUploader.CommitCallback {
    public final CartoonTask task;
    public final CartoonCallback callback;

    public CommitListener(CartoonTask task, CartoonCallback callback) {
        this.task = task;
        this.callback = callback;
    }

    @Override
    public final void commitSuccess(String url) {
        task.isTaskProcessed = true;
        CartoonTask.notifyTaskStage(task, -2);
        task.changeProgress(600, 100, 790);
        callback.onCallback(url, 1);
    }

    @Override
    public final void onError() {
        // Commit errors fail the task with code 5 and do not call the callback.
        task.failTask(5);
    }
}
