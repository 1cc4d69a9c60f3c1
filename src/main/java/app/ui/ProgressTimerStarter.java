/*
 * Starts the periodic progress animation for one item on the main thread. The bar is set to the
 * larger of baseProgress and the value saved for the item, so base 200 with saved 350 shows 350
 * rather than jumping back. A ProgressTimerTask is then scheduled on the activity's shared Timer,
 * created on first use, with no delay and a 100 ms period.
 */
package app.ui;

import app.cartoon.ProgressTracker;
import com.calvinia.face.app.feature.add.AddServerEditActivity;

import java.util.Timer;

/** @noinspection deprecation*/
public final class ProgressTimerStarter implements Runnable {
    public final ServerEditLoadListener task;
    public final int index;
    public final int baseProgress;
    public final int targetProgress;
    public final int stepValue;

    public ProgressTimerStarter(ServerEditLoadListener task, int index, int baseProgress, int targetProgress, int stepValue) {
        this.task = task;
        this.index = index;
        this.baseProgress = baseProgress;
        this.targetProgress = targetProgress;
        this.stepValue = stepValue;
    }

    @Override
    public final void run() {
        AddServerEditActivity activity = this.task.activity;
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        if (activity.progressTimer == null) {
            activity.progressTimer = new Timer();
        }
        ProgressTracker tracker = activity.progressMap.get(this.index);
        int trackedProgress = tracker != null ? tracker.progress : 0;
        int progress = Math.max(baseProgress, trackedProgress);
        activity.binding.progressBar.setProgress(progress);
        activity.progressTimer.schedule(new ProgressTimerTask(this.task, this.index, this.targetProgress, this.stepValue), 0, 100);
    }
}
