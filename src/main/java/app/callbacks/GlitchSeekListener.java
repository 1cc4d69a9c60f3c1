/*
 * Redraws the glitch preview on every seek bar change by calling the activity's updatePreview,
 * whether the change came from the user or from code. Touch start and stop are ignored.
 */
package app.callbacks;

import android.widget.SeekBar;

import com.garviria.filterset.activity.TestGlitchActivity;

public final class GlitchSeekListener implements SeekBar.OnSeekBarChangeListener {

    /**
     * The screen whose preview is refreshed. It is fixed at construction.
     */
    public final TestGlitchActivity activity;

    public GlitchSeekListener(TestGlitchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        int defaultIndex = TestGlitchActivity.DEFAULT_INDEX;
        activity.updatePreview();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
