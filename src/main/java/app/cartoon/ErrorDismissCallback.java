/*
 * Handles the same answer from either prompt kind, an AppAlertView or an ActivityDialog. It
 * dismisses the prompt, then reports step 0 to the task's listener, which must be set by then.
 */
package app.cartoon;

import dialog.ActivityDialog;
import app.ui.widget.AppAlertView;

public final class ErrorDismissCallback implements AppAlertView.AlertAction, ActivityDialog.DialogCallback {
    public final CartoonTask cartoonTask;

    public ErrorDismissCallback(CartoonTask cartoonTask) {
        this.cartoonTask = cartoonTask;
    }

    @Override
    public final void onButtonClick(ActivityDialog dialog, int buttonId) {
        dialog.dismiss();
        this.cartoonTask.listener.onStepChange(0);
    }

    @Override
    public final void onClick(AppAlertView alertView) {
        alertView.dismiss();
        this.cartoonTask.listener.onStepChange(0);
    }
}
