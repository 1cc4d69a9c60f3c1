/*
 * Retries a server task from a dialog button or an alert action. After dismissing the view, it
 * sets the task state back to 1, reports progress 0, 66, 320 and restarts processTask.
 * TaskStepRunnable uses it as the positive button of the upload failure dialog.
 */
package app.cartoon;

import app.ui.widget.AppAlertView;
import dialog.ActivityDialog;

public final class TaskRetryCallback implements AppAlertView.AlertAction, ActivityDialog.DialogCallback {
    public final ArtBreederTaskRunner task;
    
    public TaskRetryCallback(ArtBreederTaskRunner task) {
        this.task = task;
    }
    
    @Override
    public void onClick(AppAlertView alertView) {
        ArtBreederTaskRunner runner = this.task;
        alertView.dismiss();
        runner.serverTask.taskState = 1;
        runner.reportProgress(0, 66, 320);
        runner.processTask();
    }
    
    @Override
    public void onButtonClick(ActivityDialog dialog, int which) {
        ArtBreederTaskRunner runner = this.task;
        dialog.dismiss();
        runner.serverTask.taskState = 1;
        runner.reportProgress(0, 66, 320);
        runner.processTask();
    }
}
