/*
 * Runnable carrying an action code. Any nonzero action finishes the task through
 * CartoonTask.finishTask, while 0 reports step 0 to the task's listener when one is set.
 */
package app.cartoon;

public final class StepDispatchTask implements Runnable {
    public final int action;
    public final CartoonTask task;

    public StepDispatchTask(CartoonTask cartoonTask, int action) {
        this.action = action;
        this.task = cartoonTask;
    }

    @Override
    public final void run() {
        int action = this.action;
        CartoonTask cartoonTask = this.task;
        if (action != 0) {
            CartoonTask.finishTask(cartoonTask);
            return;
        }
        ServerTaskCallback callback = cartoonTask.listener;
        if (callback != null) {
            callback.onStepChange(0);
        }
    }
}
