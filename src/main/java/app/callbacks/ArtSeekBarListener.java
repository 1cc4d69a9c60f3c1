/*
 * Re-applies the activity's current effect parameters whenever a seek bar's progress changes,
 * whether the user or code moved it; touch start and stop are ignored, and the progress value
 * itself is not passed on.
 */
package app.callbacks;

import android.widget.SeekBar;

import com.garviria.filterset.activity.TestArtActivity;

public final class ArtSeekBarListener implements SeekBar.OnSeekBarChangeListener
{
	public final TestArtActivity activity;

	public ArtSeekBarListener(TestArtActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onStartTrackingTouch(SeekBar seekBar) {}

	@Override
	public final void onStopTrackingTouch(SeekBar seekBar) {}

	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
	{
		this.activity.updateEffect(this.activity.currentParam);
	}
}
