/*
 * Forwards every seek bar progress change, user-driven or programmatic, to
 * TestExposureActivity.refresh(); the touch start and stop callbacks do nothing.
 */
package app.callbacks;

import android.widget.SeekBar;

import com.garviria.filterset.activity.TestExposureActivity;

public final class ExposureSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final TestExposureActivity activity;

    public ExposureSeekListener(TestExposureActivity testExposureActivity) {
        this.activity = testExposureActivity;
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        int mode = TestExposureActivity.DEFAULT_MODE;
        // Neither progress nor fromUser reaches the activity, so each progress step makes one
        // refresh call.
        this.activity.refresh();
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
