/*
 * Drives an ArtBreederTaskRunner from a confirm button and from a step result. Either button
 * dismisses its view, resets the server task to state 1, reports progress 0, 66, 320 and restarts
 * processTask. A result with code 1 stores the returned URL, moves to state 3 and continues.
 */
package app.cartoon;

import app.ui.widget.AppAlertView;
import dialog.ActivityDialog;
import prilaren.com.pack.bean.CartoonCallback;

public final class CartoonTaskCallback implements CartoonCallback, ActivityDialog.DialogCallback, AppAlertView.AlertAction {
    
    public final ArtBreederTaskRunner task;
    
    public CartoonTaskCallback(ArtBreederTaskRunner task) {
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
    
    @Override
    public void onCallback(Object value, int code) {
        String fileUrl = (String) value;
        ArtBreederTaskRunner runner = this.task;
        if (code == 1) {
            runner.serverTask.taskState = 3;
            runner.serverTask.resultUrl = fileUrl;
            runner.processTask();
        } else {
            // Any code other than 1 moves the runner to state 5 without touching the server task.
            runner.onStateChanged(5);
        }
    
    }
}
