package app.cartoon;

/**
 * Main-thread step of a CartoonTask after local processing: kind 0 reports that processing failed
 * (step 0 to the listener, when one is set), any other kind finishes the task.
 */
public final class UploadContext implements Runnable {
    public final CartoonTask task;
    public final int kind;

    public UploadContext(CartoonTask task, int kind) {
        this.task = task;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 0) {
            ServerTaskCallback listener = task.listener;
            if (listener != null) {
                listener.onStepChange(0);
            }
        } else {
            CartoonTask.finishTask(task);
        }
    }
}
