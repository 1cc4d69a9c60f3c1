/*
 * Connects two dialog types to one CartoonTask: the alert's click resumes the task with progress
 * (330, 100, 600) and restarts its handler, while the activity dialog's button reports step 6.
 */
package app.cartoon.task;

import app.ui.widget.AppAlertView;

import dialog.ActivityDialog;

public final class RetryDialogListener implements ActivityDialog.DialogCallback, AppAlertView.AlertAction{
   public final CartoonTask owner;

   public RetryDialogListener(CartoonTask owner) {this.owner = owner;}

   @Override
   public final void onClick(final AppAlertView dialog) {
      final CartoonTask that = owner;
      dialog.dismiss();
      that.taskInfo.status = 1;
      that.changeProgress(330, 100, 600);
      that.startHandler();
   }

   @Override
   public final void onButtonClick(final ActivityDialog dialog, final int p2) {
      final CartoonTask that = owner;
      dialog.dismiss();
      that.taskCallback.onStepChange(6);
   }
}
