/*
 * Timer callback that fires every 100 ms on the timer's thread. It only posts a ProgressAnimTask
 * to the main thread, since the progress bar must be updated there.
 */
package app.ui;

import app.fenvinia.ThreadUtils;

import java.util.TimerTask;

/** @noinspection deprecation*/
public final class ProgressTimerTask extends TimerTask {
    public final ServerEditLoadListener task;
    public final int index;
    public final int targetProgress;
    public final int stepValue;

    public ProgressTimerTask(ServerEditLoadListener task, int index, int targetProgress, int stepValue) {
        this.task = task;
        this.index = index;
        this.targetProgress = targetProgress;
        this.stepValue = stepValue;
    }

    @Override
    public final void run() {
        ThreadUtils.runOnMain(new ProgressAnimTask(this, index, targetProgress, stepValue));
    }
}
