/*
 * Reapplies the watercolor effect on every seek bar change, whether the user made it or code set
 * it, so dragging reruns the effect for each step. The start and stop of a touch are ignored.
 */
package app.callbacks;

import android.widget.SeekBar;

import com.garviria.filterset.activity.TestWatercolorActivity;

public final class ProgressListener implements android.widget.SeekBar.OnSeekBarChangeListener {

    public final TestWatercolorActivity activity;

    public ProgressListener(TestWatercolorActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {}

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {}

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        activity.applyWatercolor();
    }
}
