/*
 * Queue callback that ignores progress and completion, letting downloads run unobserved.
 */
package app.home;

import app.download.DownloadQueue;

public final class EmptyUpdateCallback implements DownloadQueue.QueueCallback {
    @Override
    public void onUpdate() {}
    @Override
    public void onFinished() {}
}
