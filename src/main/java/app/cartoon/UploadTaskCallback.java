/*
 * Restarts a server task from either a dialog button or an alert action, as TaskRetryCallback
 * does. The view is dismissed, the state goes back to 1, progress is reset to 0, 66, 320 and
 * processTask runs again.
 */
package app.cartoon;

import app.ui.widget.AppAlertView;
import dialog.ActivityDialog;

public final class UploadTaskCallback implements ActivityDialog.DialogCallback, AppAlertView.AlertAction {
    public final ArtBreederTaskRunner task;
    
    public UploadTaskCallback(ArtBreederTaskRunner task) {
        this.task = task;
    }
    
    @Override
    public void onButtonClick(ActivityDialog dialog, int which) {
        ArtBreederTaskRunner runner = this.task;
        dialog.dismiss();
        runner.serverTask.taskState = 1;
        runner.reportProgress(0, 66, 320);
        runner.processTask();
    }
    
    @Override
    public void onClick(AppAlertView alertView) {
        ArtBreederTaskRunner runner = this.task;
        alertView.dismiss();
        runner.serverTask.taskState = 1;
        runner.reportProgress(0, 66, 320);
        runner.processTask();
    }
}
