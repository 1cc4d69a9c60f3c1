/*
 * One main-thread step of the progress animation, posted by ProgressTimerTask every 100 ms. It
 * does nothing if the user has switched to another item or the activity is not alive. Otherwise it
 * advances the bar by stepValue, capped at targetProgress, and saves the value in the activity's
 * progress map so that ServerItemLoadTask can restore it.
 */
package app.ui;

import app.cartoon.ProgressTracker;
import com.calvinia.face.app.feature.add.AddServerEditActivity;

import java.util.HashMap;

/** @noinspection deprecation*/
public final class ProgressAnimTask implements Runnable {
    public final ProgressTimerTask timerTask;
    public final int index;
    public final int targetProgress;
    public final int stepValue;

    public ProgressAnimTask(ProgressTimerTask timerTask, int index, int targetProgress, int stepValue) {
        this.timerTask = timerTask;
        this.index = index;
        this.targetProgress = targetProgress;
        this.stepValue = stepValue;
    }

    @Override
    public final void run() {
        ServerEditLoadListener timerTask = this.timerTask.task;
        AddServerEditActivity activity = timerTask.activity;
        if (this.index != activity.currentIndex || (!activity.isAlive())) {
            return;
        }
        activity = timerTask.activity;
        if (activity.binding.progressBar.getProgress() <= targetProgress) {
            activity = timerTask.activity;
            int progress = activity.binding.progressBar.getProgress() + stepValue;
            // Example: a bar at 300 with step 50 and target 320 gives 350, capped to 320; once at
            // the target, each tick sets 320 again.
            progress = Math.min(progress, targetProgress);
            // 模型生成的进度
            timerTask.activity.binding.progressBar.setProgress(progress);
            HashMap<Integer, ProgressTracker> progressTrackers = timerTask.activity.progressMap;
            progressTrackers.put(index, ProgressTracker.withProgress(progressTrackers.get(index), progress));
        }

        if (!timerTask.finished) {
            timerTask.finished = true;
        }
    }
}
