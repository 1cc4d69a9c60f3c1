/*
 * Runnable that carries one progress value and, when run, passes it to the owner's listener
 * together with the export duration from owner.params.
 */
package app.export;

public final class ProgressRunnable implements Runnable {
    public final ExportTask owner;
    public final long progress;

    public ProgressRunnable(ExportTask owner, long progress) {
        this.owner = owner;
        this.progress = progress;
    }

    @Override
    public final void run() {
        owner.listener.onProgressed(progress, owner.params.durationUs);
    }
}
