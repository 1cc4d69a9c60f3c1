package seekbar;

import android.widget.CompoundButton;

import com.garviria.filterset.view.TextSeekBar;

/**
 * The inner CheckBox's listener of a TextSeekBar: hands the change to the listener set with
 * TextSeekBar.setOnCheckedChangeListener, if any.
 */
public final class CheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final TextSeekBar textSeekBar;

    public CheckedListener(TextSeekBar textSeekBar) {
        this.textSeekBar = textSeekBar;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (textSeekBar.checkedListener != null) {
            textSeekBar.checkedListener.onCheckedChanged(buttonView, isChecked);
        }
    }
}
