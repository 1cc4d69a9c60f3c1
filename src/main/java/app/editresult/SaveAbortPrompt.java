/*
 * Shows or hides a dialog carrying the save_vid_abort_task message. A non-null task opens it, and
 * the dialog field keeps it so that repeat requests do nothing while it is showing. A null task
 * dismisses it and clears the field. Confirm gives the task to ConfirmDialogCallback along with
 * the shared callbacks array, and cancel uses a ResultCallback with code 9.
 */
package app.editresult;

import com.calvinia.face.app.R;
import com.calvinia.face.app.feature.editserver.EditServerResultActivity;

import app.callback.ResultCallback;

import dialog.AlertDialogBuilder;
import app.dialog.LoadingDialog;

public final class SaveAbortPrompt implements LoadingDialog.ButtonListener {
    public AlertDialogBuilder dialog;
    public final EditServerResultActivity activity;
    public final LoadingDialog.ButtonListener[] callbacks;

    public SaveAbortPrompt(EditServerResultActivity activity, LoadingDialog.ButtonListener[] callbacks) {
        this.activity = activity;
        this.callbacks = callbacks;
    }

    @Override
    public final void onButtonClick(LoadingDialog task) {
        EditServerResultActivity mActivity = activity;
        if (task == null) {
            if (dialog != null) {
                dialog.dismiss();
                dialog = null;
            }
        } else if (dialog != null) {
        } else {
            // Reached only when no dialog is showing. While one is up, a repeat request falls into
            // the empty branch above and is ignored.
            dialog = new AlertDialogBuilder(mActivity);
            dialog.setMessage(mActivity.getString(R.string.save_vid_abort_task));
            dialog.setPositiveButton(mActivity.getString(R.string.confirm), new ConfirmDialogCallback(this, callbacks, task));
            dialog.setNegativeButton(mActivity.getString(R.string.cancel), new ResultCallback(this, 9));
            dialog.show();
        }

    }
}
