/*
 * Timer tick that moves the result screen's progress bar forward by a fixed step without going
 * past a ceiling.
 */
package app.ui;

import android.widget.ProgressBar;

import com.calvinia.face.app.feature.add.AddResultActivity;

import java.util.TimerTask;

/**
 * 按步长推进进度条的定时任务，不超过上限
 */
public final class ProgressTimerTask2 extends TimerTask {

    public final AddResultActivity activity;
    public final int step;
    public final int max;

    public ProgressTimerTask2(AddResultActivity activity, int step, int max) {
        this.activity = activity;
        this.max = max;
        this.step = step;
    }

    @Override
    public final void run() {
        ProgressBar progressBar = this.activity.binding.progressBar;
        // The new value is capped with min. For example, progress 95 with step 10 and max 100
        // gives 100, and later ticks keep it at 100.
        progressBar.setProgress(Math.min(progressBar.getProgress() + step, max));
    }
}
