/*
 * Re-runs the blend activity's static refresh on every seek bar progress change, whether the
 * change comes from the user or from code.
 */
package app.callbacks;

import android.widget.SeekBar;

import com.garviria.filterset.activity.TestBlendActivity;

public final class BlendSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final TestBlendActivity activity;

    public BlendSeekListener(TestBlendActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        TestBlendActivity.refresh(activity);
    }

    /**
     * Touch start and stop need no work, because refresh already runs on each progress step.
     */
    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {}

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {}
}
