/*
 * Holds the root FrameLayout of the HSV picker with the hue SeekBar, the hide text and the
 * SVPickerView, each passed to the constructor.
 */
package com.garviria.filterset.databinding;

import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.garviria.filterset.view.color.SVPickerView;

/**
 * Views of fs_view_hsv_picker.xml: the hue bar, hide, and the saturation/value square (view).
 */
public final class FsViewHsvPickerBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;
    @NonNull
    public final SeekBar sbH;
    @NonNull
    public final TextView tvHide;
    @NonNull
    public final SVPickerView view;

    /**
     * No lookup or null check is done, and each field simply keeps the reference passed for it.
     */
    public FsViewHsvPickerBinding(@NonNull FrameLayout rootView, @NonNull SeekBar sbH, @NonNull TextView tvHide, @NonNull SVPickerView view) {
        this.rootView = rootView;
        this.sbH = sbH;
        this.tvHide = tvHide;
        this.view = view;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }
}
