/*
 * Holds an HSVPickerView reference for a pick listener that declares no callbacks.
 */
package com.garviria.filterset.view.color;

public final class HsvPickListener implements SVPickerView.SvPickListener {
    public final HSVPickerView hsvPicker;
    public HsvPickListener(HSVPickerView hsvPicker) {
        this.hsvPicker = hsvPicker;
    }

}
