/*
 * Confirm button of the save-abort prompt. It dismisses the prompt held by the shared
 * SaveAbortPrompt and clears that reference, then passes the task to the listener in slot 0 of the
 * shared callbacks array.
 */
package app.editresult;

import dialog.ActivityDialog;
import app.dialog.LoadingDialog;

public final class ConfirmDialogCallback implements ActivityDialog.DialogCallback {
    public final SaveAbortPrompt abortHandler;
    public final LoadingDialog.ButtonListener[] callbacks;
    public final LoadingDialog task;

    public ConfirmDialogCallback(SaveAbortPrompt abortHandler,
                                 LoadingDialog.ButtonListener[] callbacks, LoadingDialog task) {
        this.abortHandler = abortHandler;
        this.callbacks = callbacks;
        this.task = task;
    }

    @Override
    public final void onButtonClick(ActivityDialog ignoredDialog, int which) {
        SaveAbortPrompt mHandler = abortHandler;
        ActivityDialog dialog = mHandler.dialog;
        if (dialog != null) {
            dialog.dismiss();
            mHandler.dialog = null;
        }

        // Slot 0 is read when the button is clicked, not when this callback is built. If nothing
        // has been stored there yet, the click only closes the prompt.
        LoadingDialog.ButtonListener listener = callbacks[0];
        //取消保存
        if (listener != null) {
            listener.onButtonClick(task);
        }
    }
}
