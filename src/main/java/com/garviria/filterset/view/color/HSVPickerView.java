/*
 * A hue-saturation-value colour picker: a hue seek bar beside a saturation/value panel. The
 * constructor inflates the picker layout, requires the hue bar, the hide key and an SVPickerView,
 * builds FsViewHsvPickerBinding, and attaches listeners that each hold this view. setColor pushes
 * an int colour into both controls.
 */
package com.garviria.filterset.view.color;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.garviria.filterset.databinding.FsViewHsvPickerBinding;
import com.calvinia.face.app.R;

import listener.MultiActionClickListener;

public class HSVPickerView extends FrameLayout {

    public static final int DEFAULT_CODE = 0;

    public FsViewHsvPickerBinding binding;


    public HSVPickerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        View view = LayoutInflater.from(context).inflate(R.layout.fs_view_hsv_picker, this, false);
        addView(view);

        // Look up every required child view, remembering the first one that is missing
        int missingId;
        // missingId names the child being looked up, so a break reports the first absent one and
        // skips the rest.
        missing: {
            missingId = R.id.sb_h;
            SeekBar sbH = ViewBindings.findChildViewById(view, R.id.sb_h);
            if (sbH == null) {
                break missing;
            }
            missingId = R.id.tv_hide;
            TextView tvHide = ViewBindings.findChildViewById(view, R.id.tv_hide);
            if (tvHide == null) {
                break missing;
            }
            missingId = R.id.view_pick_s_v;
            SVPickerView pickView = ViewBindings.findChildViewById(view, R.id.view_pick_s_v);
            if (pickView == null) {
                break missing;
            }

            binding = new FsViewHsvPickerBinding((FrameLayout) view, sbH, tvHide, pickView);

            binding.sbH.setOnSeekBarChangeListener(new HueSeekBarListener(this));
            // The qualified name is needed because, inside this class, the nested HsvPickListener
            // interface shadows the top-level HsvPickListener class of the same package.
            binding.view.setSvPickListener(new com.garviria.filterset.view.color.HsvPickListener(this));

            binding.tvHide.setOnClickListener(new MultiActionClickListener(this, 0));
            return;
        }
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public void setColor(int colorHex) {
        float[] hsv = new float[3];
        Color.colorToHSV(colorHex, hsv);
        binding.view.setColor(hsv);
        // The whole HSV array goes to the panel, while hue is mapped inversely onto 0..100: 0°
        // gives 100, 90° gives 75, and 359° gives 100 - 99 = 1 after truncating 99.72.
        binding.sbH.setProgress(100 - (int) (hsv[0] * 100f / 360));
    }

    public void setHsvPickListener(HsvPickListener hsvPickListener) {
    }

    public interface HsvPickListener {
    }
}
