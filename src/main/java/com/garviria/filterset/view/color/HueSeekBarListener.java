/*
 * Turns user drags on a hue seek bar into a hue for the picker's bound view. Progress changes not
 * made by the user are ignored.
 */
package com.garviria.filterset.view.color;

import android.widget.SeekBar;

public final class HueSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final HSVPickerView hsvPicker;
    public HueSeekBarListener(HSVPickerView hsvPicker) {
        this.hsvPicker = hsvPicker;
    }
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            // Maps progress 0 to 100 onto hue 360 down to 0, so the bar runs in reverse: progress
            // 25 gives 360 - 90 = 270.
            float hue = 360 - (progress * 360f / 100);
            hsvPicker.binding.view.setHue(hue);
        }
    }
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
