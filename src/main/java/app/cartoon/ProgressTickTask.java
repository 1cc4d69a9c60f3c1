/*
 * A timer task that touches no views itself. Each run posts a ProgressUpdateTask to the main
 * thread with this task's id, target and step plus the constant 1; ProgressTimerStarter schedules
 * it every 100 ms.
 */
package app.cartoon;

import app.filter.beauty.ProgressUpdateTask;
import app.fenvinia.ThreadUtils;

import java.util.TimerTask;

public final class ProgressTickTask extends TimerTask {
    public final ServerTaskListener owner;
    public final int taskId;
    public final int targetProgress;
    public final int step;

    public ProgressTickTask(ServerTaskListener serverTaskListener, int taskId, int targetProgress, int step) {
        this.owner = serverTaskListener;
        this.taskId = taskId;
        this.targetProgress = targetProgress;
        this.step = step;
    }

    @Override
    public final void run() {
        ThreadUtils.runOnMain(new ProgressUpdateTask(this, this.taskId, this.targetProgress, this.step, 1));
    }
}
