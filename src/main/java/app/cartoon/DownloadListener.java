/*
 * Reacts to DownloadManager results for a CartoonTask: success flags the task finished, signals
 * stage -1 rather than the -2 used by upload and commit, moves its progress and passes the url to
 * the callback.
 */
package app.cartoon;

import app.fenvinia.DownloadManager;
import prilaren.com.pack.bean.CartoonCallback;

public final class DownloadListener implements DownloadManager.DownloadListener {
    public final CartoonTask task;
    public final CartoonCallback callback;

    public DownloadListener(CartoonTask task, CartoonCallback callback) {
        this.task = task;
        this.callback = callback;
    }

    @Override
    public final void onDownloadSuccess(String url) {
        task.isTaskFinished = true;
        CartoonTask.notifyTaskStage(task, -1);
        task.changeProgress(800, 20, 990);
        callback.onCallback(url, 1);
    }

    @Override
    public final void onDownloading(int percent) {
    }

    @Override
    public final void onDownloadFailed(int code) {
        // The code DownloadManager reports is not passed on, and the task always fails with 9.
        task.failTask(9);
    }
}
