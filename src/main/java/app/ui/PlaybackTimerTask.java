/*
 * Timer tick that moves the playback clock forward by one frame and refreshes the GL view. It does
 * nothing until glReady is set and while playback is paused.
 */
package app.ui;

import com.calvinia.face.app.feature.add.AddResultActivity;

import java.util.TimerTask;

/**
 * 播放进度定时器，按帧率推进播放时间并循环
 */
public final class PlaybackTimerTask extends TimerTask {

    public final AddResultActivity activity;

    public PlaybackTimerTask(AddResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (activity.glReady && activity.playing) {
            // One frame in microseconds, so 25 fps gives 40000. The clock wraps modulo the
            // duration in microseconds, so a 3 s duration loops at 3000000.
            float step = 1E6f / activity.frameRate;
            activity.playTimeUs = (long) ((activity.playTimeUs += step) % (activity.duration * 1E6f));
            activity.binding.glView.refreshFrame();
        }
    }
}
