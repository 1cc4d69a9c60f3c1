package seekbar;

import android.widget.SeekBar;

import com.garviria.filterset.view.TextSeekBar;

/**
 * The inner SeekBar's listener of a TextSeekBar: refreshes the value label, then hands the event
 * to the listener set with TextSeekBar.setOnSeekBarChangeListener, if any.
 */
public final class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final TextSeekBar textSeekBar;

    public SeekBarListener(TextSeekBar textSeekBar) {
        this.textSeekBar = textSeekBar;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        textSeekBar.setTypeText(textSeekBar.typeText);
        if (textSeekBar.seekBarListener != null) {
            textSeekBar.seekBarListener.onProgressChanged(seekBar, progress, fromUser);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        if (textSeekBar.seekBarListener != null) {
            textSeekBar.seekBarListener.onStartTrackingTouch(seekBar);
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (textSeekBar.seekBarListener != null) {
            textSeekBar.seekBarListener.onStopTrackingTouch(seekBar);
        }
    }
}
