/*
 * Restarts the progress animation for one item on the main thread. It replaces the activity's
 * timer, records start, target and duration in the item's ProgressTracker, sets the progress bar,
 * then schedules a ProgressTickTask.
 */
package app.cartoon;

import com.calvinia.face.app.feature.editserver.editrender.EditServerActivity;

import java.util.Timer;

public final class ProgressTimerStarter implements Runnable {
    public final ServerTaskListener listener;
    public final int taskId;
    public final int startProgress;
    public final int targetProgress;
    public final int step;

    public ProgressTimerStarter(ServerTaskListener serverTaskListener, int taskId, int startProgress, int targetProgress, int step) {
        this.listener = serverTaskListener;
        this.taskId = taskId;
        this.startProgress = startProgress;
        this.targetProgress = targetProgress;
        this.step = step;
    }

    @Override
    public final void run() {
        final ServerTaskListener serverTaskListener = this.listener;
        int taskId = this.taskId;
        int startProgress = this.startProgress;
        int targetProgress = this.targetProgress;
        int step = this.step;
        EditServerActivity editServerActivity = serverTaskListener.activity;
        // Nothing happens for a finishing or destroyed activity, so no new timer is started for a
        // closing screen.
        if (!editServerActivity.isFinishing() && !editServerActivity.isDestroyed()) {
            Timer timer = editServerActivity.timer;
            // Each activity keeps one timer, so the previous item's ticks stop before the new
            // schedule begins.
            if (timer != null) {
                timer.cancel();
            }
            editServerActivity.timer = new Timer();
            ProgressTracker tracker = (ProgressTracker) editServerActivity.progressByIndex.get(taskId);
            // An item with no tracker yet counts as progress 0.
            int currentProgress = tracker != null ? tracker.progress : 0;
            // Kept so that returning to this item restarts the same animation.
            tracker = ProgressTracker.withProgress(tracker, currentProgress);
            tracker.startProgress = startProgress;
            tracker.targetProgress = targetProgress;
            // With speed 100 the listener passes step 10, so duration is 100.
            tracker.duration = step * 10;
            editServerActivity.progressByIndex.put(taskId, tracker);
            // The bar never moves back: start 330 with a stored progress of 450 shows 450.
            editServerActivity.binding.progressBar.setProgress(Math.max(startProgress, currentProgress));
            // The first tick runs at once, then every 100 ms until the timer is cancelled.
            editServerActivity.timer.schedule(new ProgressTickTask(serverTaskListener, taskId, targetProgress, step), 0, 100);
        }
    }
}
