/*
 * Queue callback that ignores both events, used by DownloadQueue in place of null.
 */
package app.download;

public final class NoOpCallback implements DownloadQueue.QueueCallback {
    @Override
    public final void onFinished() {
    }

    @Override
    public final void onUpdate() {
    }
}
