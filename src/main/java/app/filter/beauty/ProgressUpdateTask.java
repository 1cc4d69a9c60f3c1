/*
 * Runnable whose meaning depends on mode: mode 0 attaches three textures to an EvenBlendFilter,
 * and any other mode advances a progress bar on an editing screen. The three int fields are reused
 * per mode, either as texture ids or as task index, ceiling and increment.
 */
package app.filter.beauty;

import com.calvinia.face.app.R;
import com.calvinia.face.app.feature.editserver.editrender.EditServerActivity;

import app.cartoon.ProgressTickTask;
import app.cartoon.ProgressTracker;
import app.cartoon.ServerTaskListener;

public final class ProgressUpdateTask implements Runnable {
    public final int mode;
    public final Object target;
    public final int key;
    public final int limit;
    public final int step;

    public ProgressUpdateTask(Object target, int key, int limit, int step, int mode) {
        this.mode = mode;
        this.target = target;
        this.key = key;
        this.limit = limit;
        this.step = step;
    }

    @Override
    public void run() {
        // target must match the mode's cast, an EvenBlendFilter for 0 and a ProgressTickTask
        // otherwise, or run throws ClassCastException.
        switch (mode) {
            case 0:
                addBlendTextures((EvenBlendFilter) target, key, limit, step);
                break;
            default:
                paddingProgressBar((ProgressTickTask) target, key, limit, step);
                break;
        }
    }

    private static void addBlendTextures(EvenBlendFilter filter, int t2, int t3, int t4) {
        filter.addTexture(filter.texture2Location, t2, 1);
        filter.addTexture(filter.texture3Location, t3, 2);
        filter.addTexture(filter.texture4Location, t4, 3);
    }

    /**
     * Acts only for the task currently shown on a live activity. Progress rises by tick but never
     * past percent, and only when it is at or below percent: at 40 with percent 60 and tick 5 it
     * becomes 45, and at 58 it becomes 60. The new value is also stored for that index.
     */
    private static void paddingProgressBar(ProgressTickTask task, int taskId, int percent, int tick) {
        EditServerActivity activity = task.owner.activity;
        if (taskId == activity.currentIndex && activity.isAlive()) {
            ServerTaskListener activity1 = task.owner;
            if (activity1.activity.binding.progressBar.getProgress() <= percent) {
                int newProgress = Math.min(activity1.activity.binding.progressBar.getProgress() + tick, percent); // 通过 tick 控制增长
                activity1.activity.binding.progressBar.setProgress(newProgress);
                // 更新任务的进度信息
                ProgressTracker info = (ProgressTracker) activity1.activity.progressByIndex.get(taskId);
                activity1.activity.progressByIndex.put(taskId, ProgressTracker.withProgress(info, newProgress));
            }
            // The first call for an owner sets the label and flips cancelled, so later calls skip
            // that step.
            if (!task.owner.cancelled) {
                task.owner.cancelled = true;
                activity1.activity.binding.tvProcess.setText(activity.getString(R.string.Processing_the_photo));
            }
        }
    }
}
