package actions;

import android.app.Activity;

import dialog.ActivityDialog;

/**
 * Positive button of an exit confirmation: closes the dialog, then the screen. kind names the
 * screen (6: retouch editor).
 */
public final class ExitListener implements ActivityDialog.DialogCallback {
    public final Activity activity;
    public final int kind;

    public ExitListener(Activity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onButtonClick(ActivityDialog dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }
}
