/*
 * Runs one step of an ArtBreederTaskRunner, chosen by its step number. Step 0 copies the real
 * photo for upload, sets the task state to 1 and continues processTask. Step 1 shows the
 * upload-failure dialog, whose positive button retries through TaskRetryCallback. Any other step
 * reports the server result path to the listener as a success.
 */
package app.cartoon;

import com.calvinia.face.app.R;
import com.calvinia.face.app.feature.editserver.video.network.ArtBreederPhoto;

import app.dialogs.DismissDialogTask;
import dialog.AlertDialogBuilder;
import app.editresult.ResultPathParam;
import app.util.AppUtils;

public final class TaskStepRunnable implements Runnable {
    
    public final int step;
    
    public final ArtBreederTaskRunner owner;
    
    public TaskStepRunnable(ArtBreederTaskRunner owner, int task) {
        this.step = task;
        this.owner = owner;
    }
    
    @Override
    public void run() {
        ArtBreederTaskRunner runner;
        switch (this.step) {
            case 0: {
                ArtBreederPhoto realPhoto = this.owner.serverTask.realPhoto;
                // The cached copy's path is stored as uploadPath before processTask runs again
                // with state 1.
                realPhoto.uploadPath = AppUtils.copyToNegateCache(realPhoto.localPath);
                this.owner.serverTask.taskState = 1;
                this.owner.processTask();
                break;
            }
            
            case 1: {
                runner = this.owner;
                AlertDialogBuilder dialog = new AlertDialogBuilder(runner.context);
                String text = this.owner.getString(R.string.please_check_your_network);
                dialog.setMessage(text);
                runner = this.owner;
                text = runner.getString(R.string.failed_to_upload);
                dialog.setTitle(text);
                runner = this.owner;
                DismissDialogTask exitListener;
                // In single mode the negative button gets neither text nor a listener. Otherwise
                // it becomes Exit, which only closes the dialog.
                if (runner.isSingleMode()) {
                    text = null;
                } else {
                    text = this.owner.getString(R.string.exit);
                }
                if (this.owner.isSingleMode()) {
                    exitListener = null;
                } else {
                    exitListener = new DismissDialogTask(4);
                }
                dialog.setNegativeButton(text, exitListener);
                runner = this.owner;
                text = runner.getString(R.string.try_again);
                // Try again is offered in both modes, so in single mode it is the only way out of
                // the dialog through a listener.
                dialog.setPositiveButton(text, new TaskRetryCallback(this.owner));
                dialog.show();
                break;
            }
            
            // Every step number other than 0 and 1 lands here, so an unexpected value is treated
            // as completion.
            default: {
                runner = this.owner;
                // With no server task, nothing is reported and the listener never hears of
                // success.
                if (runner.serverTask != null) {
                    ResultPathParam resultParam = new ResultPathParam();
                    resultParam.resultForServerPath = this.owner.serverTask.resultPath;
                    ServerTaskCallback callback = this.owner.listener;
                    if (callback != null) {
                        callback.onSuccess(resultParam);
                    }
                }
                break;
            }
        }
    }
}
