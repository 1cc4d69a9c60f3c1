/*
 * Reacts to upload results for a CartoonTask: success flags the task uploaded, signals stage -2,
 * moves its progress and passes the url to the callback with 1. An error fails the task with code
 * 4 and skips the callback.
 */
package app.cartoon;

import prilaren.com.pack.bean.CartoonCallback;
import app.editserver.net.TaskUploader;

public final class UploadListener implements TaskUploader.UploadCallback {
    public final CartoonTask task;
    public final CartoonCallback callback;

    public UploadListener(CartoonTask task, CartoonCallback callback) {
        this.task = task;
        this.callback = callback;
    }

    @Override
    public final void uploadSuccess(String url) {
        task.isTaskUploaded = true;
        CartoonTask.notifyTaskStage(task, -2);
        task.changeProgress(330, 100, 600);
        callback.onCallback(url, 1);
    }

    @Override
    public final void onError() {
        task.failTask(4);
    }
}
