package androidx.core.widget;

/**
 * The app's own outlined task (despite the package): one Runnable per (target, kind), each kind
 * being one step of the screen or worker named by its caller:
 *   5 export render loop (GlVideoExporter), 9 cartoon.task.CartoonTask, 11 FaceInitTask,
 *   12 ArtBreederTaskRunner, 13 FaceRetouchActivity GL thread, 14 SyncScrollListener.
 * Each kind's work is written by the job it serves.
 */
public final class c implements Runnable {

    public final Object target;
    public final int kind;

    public c(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 5: {
                // Export render loop (GlVideoExporter = app.export.ExportTask): frames into the slot ring.
                ((app.export.ExportStages) target).renderFrames();
                break;
            }
            default:
                break;
        }
    }
}
