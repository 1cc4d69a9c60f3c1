/*
 * Bridges TaskUploader upload events to CartoonTask. An error becomes failure code 4. Success
 * marks the task uploaded, reports progress and passes the upload text with state 1, so
 * processNextStep stores it as imageUrl and moves to status 2.
 */
package app.cartoon.task;

import app.editserver.net.TaskUploader;
import prilaren.com.pack.bean.CartoonCallback;

public final class UploadListener implements TaskUploader.UploadCallback {
    public final CartoonTask task;
    public final CartoonCallback callback;

    public UploadListener(CartoonTask task, CartoonCallback callback) {
        this.task = task;
        this.callback = callback;
    }

    @Override
    public void onError() {
        task.handleFailure(4);
    }

    @Override
    public void uploadSuccess(String uploadText) {
        task.isTaskUploaded = true;
        task.changeProgress(330, 100, 600);
        callback.onCallback(uploadText, 1);
    }
}
