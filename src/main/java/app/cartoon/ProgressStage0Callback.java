/*
 * Answers a prompt for the first progress stage, alert view or dialog alike. It dismisses the
 * prompt, sets the owner task's status to 1, and passes 0, 66 and 320 to changeProgress. Only then
 * does it call startHandler, so the handler starts with status already 1.
 */
package app.cartoon;

import dialog.ActivityDialog;
import app.ui.widget.AppAlertView;

public final class ProgressStage0Callback implements AppAlertView.AlertAction, ActivityDialog.DialogCallback {
    public final CartoonTask owner;

    public ProgressStage0Callback(CartoonTask owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(AppAlertView alertView) {
        alertView.dismiss();
        this.owner.taskInfo.status = 1;
        this.owner.changeProgress(0, 66, 320);
        this.owner.startHandler();
    }

    @Override
    public final void onButtonClick(ActivityDialog dialog, int buttonIndex) {
        dialog.dismiss();
        this.owner.taskInfo.status = 1;
        this.owner.changeProgress(0, 66, 320);
        this.owner.startHandler();
    }
}
