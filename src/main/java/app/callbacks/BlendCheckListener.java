/*
 * Re-runs the blend activity's static refresh whenever a bound compound button changes state,
 * ignoring which button fired and its new value.
 */
package app.callbacks;

import android.widget.CompoundButton;

import com.garviria.filterset.activity.TestBlendActivity;

public final class BlendCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final TestBlendActivity activity;

    public BlendCheckListener(TestBlendActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        TestBlendActivity.refresh(activity);
    }
}
