/*
 * Click listener whose mode picks the action. Mode 0 selects tab 0 with the flag set to true, and
 * any other mode switches the activity to task 102 with the flag set to false.
 */
package app.editresult;

import android.view.View;

import com.calvinia.face.app.feature.editserver.EditServerResultActivity;

public final class ResultTypeClickListener implements View.OnClickListener {
    public final int mode;
    public final EditServerResultActivity activity;

    public ResultTypeClickListener(EditServerResultActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        EditServerResultActivity context = this.activity;
        switch (this.mode) {
            case 0:
                context.selectTab(0, true);
                return;
            default:
                context.switchTask(102, false);
        }
    }
}
