/*
 * Downloads queued tasks one after another. drainQueue polls a task and starts its download, and
 * the progress listener calls drainQueue again once that download ends. The chain therefore
 * continues on download callback threads until the queue is empty and onFinished fires.
 */
package app.download;

import java.io.File;
import java.util.concurrent.LinkedBlockingQueue;

public final class DownloadQueue {

    public final LinkedBlockingQueue<DownloadTask> queue = new LinkedBlockingQueue<>();

    public int completedCount;
    public int totalCount;

    public interface QueueCallback {
        void onFinished();
        void onUpdate();
    }

    public final void drainQueue(QueueCallback callback) {
        // A null callback becomes a NoOpCallback, so the rest never checks for null.
        callback = callback == null ? new NoOpCallback() : callback;

        if (queue == null || queue.isEmpty()) {
            callback.onFinished();
            return;
        }
        DownloadTask task = queue.poll();
        if (task == null) {
            drainQueue(callback);
            return;
        }

        String filePath = task.filePath;
        // A task whose file already exists is skipped without downloading and is not counted in
        // completedCount.
        if (new File(filePath).exists()) {
            drainQueue(callback);
        } else {
            QueueCallback queueCallback = callback;
            // If DownloadHelper already has this url pending, no update ever arrives and this
            // drain goes no further.
            DownloadHelper.getInstance().download(task.key, task.id, filePath,
                    new DownloadHelper.ProgressListener() {
                        @Override
                        public void update(String key, long downloaded, long total, DownloadState state) {
                            // Failures move on without counting; with three tasks, none already on
                            // disk and one failing, completedCount ends at 2.
                            if (state == DownloadState.FAIL) {
                                String id = task.id;
                                drainQueue(queueCallback);
                            } else if (state == DownloadState.SUCCESS) {
                                String id = task.id;
                                completedCount++;
                                drainQueue(queueCallback);
                            } else {
                                int completed = completedCount;
                                queueCallback.onUpdate();
                            }
                        }
                    });
        }
    }
}
