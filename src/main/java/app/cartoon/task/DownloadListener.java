/*
 * Turns DownloadManager events into CartoonTask steps. Progress ticks are ignored and a failure
 * becomes code 9. Success marks the task finished, reports progress and passes the downloaded
 * value with state 1, which processNextStep stores in errorMessage before moving to status 8.
 */
package app.cartoon.task;

import prilaren.com.pack.bean.CartoonCallback;

public final class DownloadListener implements app.fenvinia.DownloadManager.DownloadListener {
    public final CartoonTask task;
    public final CartoonCallback callback;

    public DownloadListener(CartoonTask task, CartoonCallback callback) {
        this.task = task;
        this.callback = callback;
    }

    @Override
    public void onDownloading(int i) {

    }

    @Override
    public void onDownloadSuccess(String downloadUrl) {
        task.isTaskFinished = true;
        task.changeProgress(800, 20, 990);
        callback.onCallback(downloadUrl, 1);
    }

    @Override
    public void onDownloadFailed(int i) {
        task.handleFailure(9);
    }
}
