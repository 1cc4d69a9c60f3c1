package androidx.core.widget;

/**
 * The app's own outlined task (despite the package): one Runnable per (target, kind), each kind
 * being one step of the screen or worker named by its caller:
 *   3 KeyFrameIndex, 4 cartoon.task.CartoonTask, 5 AlbumAddCallback, 6 DispatchTask (FaceRecognitionActivity),
 *   7 UiTaskRunnable, 8 ArtBreederTaskRunner, 9 EditServerActivity, 10 CartoonTask, 11 CartoonResultCallback,
 *   13 retouch GL view, 15 SyncScrollListener, 16 UiTaskRunnable (ResultActivity save failed).
 * Each kind's work is written by the job it serves.
 */
public final class b_2 implements Runnable {

    public final Object target;
    public final int kind;

    public b_2(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            default:
                break;
        }
    }
}
