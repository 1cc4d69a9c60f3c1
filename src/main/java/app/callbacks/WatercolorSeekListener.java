/*
 * Seek bar listener for the watercolor test screen: each progress change, from the user or from
 * code, calls the activity's refresh(), and touch start and stop do nothing.
 */
package app.callbacks;

import android.widget.SeekBar;

import com.garviria.filterset.activity.TestWatercolorActivity;

public final class WatercolorSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final TestWatercolorActivity activity;

    public WatercolorSeekListener(TestWatercolorActivity testWatercolorActivity) {
        this.activity = testWatercolorActivity;
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        int mode = TestWatercolorActivity.DEFAULT_MODE;
        // refresh() takes no arguments, so the progress value is not handed over here.
        this.activity.refresh();
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
