/*
 * After checking the activity is still alive, cancels any earlier timer, raises the bar to
 * progress only if that is higher than its current value, and schedules ProgressTimerTask to start
 * at once and repeat every 100 ms with the start and end values.
 */
package app.facerecognition;

import android.widget.ProgressBar;

import com.calvinia.face.app.feature.album.facerecognition.FaceRecognitionActivity;

import java.util.Timer;

// Raises the progress bar and restarts the progress timer.
public final class ProgressTimerStarter implements Runnable {

    public final FaceRecognitionActivity activity;

    public final int progress,startProgress,endProgress;

    public ProgressTimerStarter(FaceRecognitionActivity activity, int progress, int startProgress, int endProgress) {
        this.activity = activity;
        this.progress = progress;
        this.startProgress = startProgress;
        this.endProgress = endProgress;
    }

    @Override
    public void run() {
        int i = FaceRecognitionActivity.DEFAULT_STATE;
        FaceRecognitionActivity activity1 = activity;
        if (activity1.isFinishing() || activity1.isDestroyed()) {
            return;
        }
        // The old timer is cancelled before the field is replaced, otherwise two timers would both
        // keep posting progress updates.
        if (activity1.timer != null) {activity1.timer.cancel();}

        activity1.timer = new Timer();
        ProgressBar progressBar = activity1.binding.progressBar;
        int lastProgress = progressBar.getProgress();
        // Progress never goes backward here: with the bar at 50 and progress 30 it stays at 50.
        progressBar.setProgress(Math.max(progress, lastProgress));
        activity1.timer.schedule(new ProgressTimerTask(activity, startProgress, endProgress), 0, 100);
    }
}
