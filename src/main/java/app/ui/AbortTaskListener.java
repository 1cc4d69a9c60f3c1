/*
 * Shows and closes the confirmation that appears when the export progress dialog's cancel button
 * is pressed, keeping it in the activity's abortDialog field so a later call can dismiss it.
 */
package app.ui;

import com.calvinia.face.app.R;
import com.calvinia.face.app.feature.add.AddResultActivity;

import app.dialogs.DismissDialogTask;
import app.callbacks.MultiEventHandler;
import dialog.AlertDialogBuilder;
import app.dialog.LoadingDialog;

/**
 * 导出进度框取消按钮的监听器
 */
public final class AbortTaskListener implements LoadingDialog.ButtonListener {

    public final AddResultActivity activity;

    public AbortTaskListener(AddResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onButtonClick(LoadingDialog v) {
        //关闭之前的确认框
        if (v == null) {
            // A null dialog is treated as a request to close: the stored confirmation is dismissed
            // and the field is cleared, so the next click builds a new one.
            if (activity.abortDialog != null) {
                activity.abortDialog.dismiss();
                activity.abortDialog = null;
            }
        }
        //弹出中止任务的确认框
        else {
            activity.abortDialog = new AlertDialogBuilder(activity);
            activity.abortDialog.setMessage(activity.getString(R.string.save_vid_abort_task));
            // The confirm action goes to MultiEventHandler with this listener as its context, and
            // the cancel action goes to DismissDialogTask.
            activity.abortDialog.setPositiveButton(activity.getString(R.string.confirm), new MultiEventHandler(this, 8));
            activity.abortDialog.setNegativeButton(activity.getString(R.string.cancel), new DismissDialogTask(3));
            activity.abortDialog.show();
        }
    }
}
