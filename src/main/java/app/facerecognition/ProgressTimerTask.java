/*
 * Scheduled by ProgressTimerStarter; the timer thread touches no views itself and only wraps this
 * task and its start and end values in a GlDispatchTask of mode 3 for the activity to run.
 */
package app.facerecognition;

import blur.GlDispatchTask;

import com.calvinia.face.app.feature.album.facerecognition.FaceRecognitionActivity;

import java.util.TimerTask;

// Posts work to the UI thread on each timer tick.
public final class ProgressTimerTask extends TimerTask {

    public final FaceRecognitionActivity activity;

    public final int startValue, endValue;

    public ProgressTimerTask(FaceRecognitionActivity activity, int startValue, int endValue) {
        this.activity = activity;
        this.startValue = startValue;
        this.endValue = endValue;
    }

    @Override
    public void run() {
        GlDispatchTask uiTask = new GlDispatchTask(this, startValue, endValue, 3);
        activity.runOnUiThread(uiTask);
    }
}
