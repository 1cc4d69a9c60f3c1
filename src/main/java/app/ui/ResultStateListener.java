/*
 * Switches the result screen between photo and video display when the stage changes. The last
 * stage is stored in the activity, so selecting the same stage again does nothing.
 */
package app.ui;

import android.view.View;

import com.calvinia.face.app.feature.add.AddResultActivity;

import touch.ResultPageListener;

public final class ResultStateListener implements ResultPageListener {

    public final AddResultActivity activity;

    public ResultStateListener(AddResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStageChanging() {
    }

    @Override
    public boolean onTouchStart() {
        return true;
    }

    @Override
    public void onStageSelected(int state) {
        if (state == activity.lastState) return;
        // Stage 0 enters photo mode only once: playback stops, the photo view and bar are shown,
        // and the GL view and video bar are hidden.
        if (state == 0) {
            if (!activity.photoMode) {
                activity.photoMode = true;
                activity.playing = false;
                activity.binding.photoView.setVisibility(View.VISIBLE);
                activity.binding.photoBar.setVisibility(View.VISIBLE);
                activity.binding.glView.setVisibility(View.GONE);
                activity.binding.videoBar.setVisibility(View.GONE);
                activity.hideLoading();
            }
        }
        else if (activity.photoMode) {
            // Any other stage acts only when leaving photo mode. With no project it falls back to
            // tab 0; otherwise it loads the template if projectMap has none for currentIndex, then
            // plays.
            if (activity.currentProject == null) {
                activity.switchTab(0);
            }
            else {
                if (activity.projectMap.get(activity.currentIndex) == null) {
                    activity.loadCurrentTemplate();
                }
                activity.playCurrent();
            }
        }
        activity.lastState = state;
    }
}
