/*
 * Whichever prompt kind is answered, alert view or dialog, it is dismissed first, and the owner
 * task's listener then gets onStepChange(0); the listener must not be null.
 */
package app.cartoon;

import dialog.ActivityDialog;
import app.ui.widget.AppAlertView;

public final class IdleResetCallback implements AppAlertView.AlertAction, ActivityDialog.DialogCallback {
    public final CartoonTask owner;

    public IdleResetCallback(CartoonTask owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(AppAlertView alertView) {
        alertView.dismiss();
        this.owner.listener.onStepChange(0);
    }

    @Override
    public final void onButtonClick(ActivityDialog dialog, int buttonIndex) {
        dialog.dismiss();
        this.owner.listener.onStepChange(0);
    }
}
