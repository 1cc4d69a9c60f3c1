package app.editresult;

import com.calvinia.face.app.feature.editserver.EditServerResultActivity;
import com.calvinia.face.app.feature.editserver.video.ServerRenderPlugin;

import java.util.TimerTask;

/**
 * The 41 ms clock of video playback on the result screen: moves the plugin's time on, back to 0
 * at the end of the template, and asks for a frame.
 */
public final class PlaybackTickTask extends TimerTask {
    private static final long TICK_US = 41000L;

    public final EditServerResultActivity activity;

    public PlaybackTickTask(EditServerResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ServerRenderPlugin plugin = activity.renderPlugin;
        if (plugin == null || activity.renderer == null || !plugin.isEnabled() || plugin.isPause()) {
            return;
        }
        long duration = activity.currentTask != null ? activity.currentTask.getDuration() : 0;
        long next = plugin.getCurrTimeUs() + TICK_US;
        if (duration > 0 && next >= duration) {
            next = 0;
        }
        plugin.setCurrTimeUs(next);
        activity.renderer.redraw();
    }
}
