/*
 * Turns wheel seek bar changes into retouch edits. A new intensity goes to the selected adjust and
 * triggers a redraw. A new seek value goes to the pending effect.
 */
package app.face.retouch;

import com.calvinia.face.app.feature.faceretouch.FaceRetouchActivity;
import com.calvinia.face.app.feature.faceretouch.item.RetouchAdjust;
import com.calvinia.face.app.view.HorizontalWheelSeekBar;
import effect.RetouchEffect;

public final class RetouchSeekListener implements HorizontalWheelSeekBar.Callback {

    public final FaceRetouchActivity activity;
    /**
     * This field and intensity hold the last values seen, and each half of onValueChanged runs
     * only when its value differs. Both start at zero, so a first callback of (0.0, 0) does
     * nothing.
     */
    public double seekValue;
    public int intensity;

    public RetouchSeekListener(FaceRetouchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onValueChanged(double value, int intens) {
        FaceRetouchActivity faceRetouchActivity = activity;
        if (this.intensity != intens) {
            this.intensity = intens;
            // The integer percent becomes a fraction; for example, 45 gives 0.45f.
            float val = this.intensity / 100f;
            RetouchAdjust retouchAdjust = faceRetouchActivity.currentAdjust;
            if (retouchAdjust != null) {
                retouchAdjust.setVal(val);
            }
            // The redraw and the reset button refresh happen even when no adjust is selected.
            faceRetouchActivity.retouchView.requestDraw(true);
            faceRetouchActivity.updateResetButton();
        }

        if (this.seekValue != value) {
            this.seekValue = value;
            // The division is done in double before narrowing; for example, 30.0 gives 0.3f.
            float value2 = (float) (this.seekValue / 100.0f);
            RetouchEffect adjustHelper = faceRetouchActivity.pendingTask;
            if (adjustHelper != null) {
                adjustHelper.setValue(value2);
            }
        }
    }

}
