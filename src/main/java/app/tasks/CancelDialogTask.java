package app.tasks;

import dialog.ActivityDialog;

/**
 * Cancel-button listener: cancels its dialog (so its cancel listener runs). kind tells the call
 * sites apart.
 */
public final class CancelDialogTask implements ActivityDialog.DialogCallback {

    public final int kind;

    public CancelDialogTask(int kind) {
        this.kind = kind;
    }

    @Override
    public void onButtonClick(ActivityDialog dialog, int which) {
        if (dialog != null) {
            dialog.cancel();
        }
    }
}
