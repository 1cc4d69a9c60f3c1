package app.tasks;

import dialog.ActivityDialog;

/**
 * Button listener that cancels the dialog it belongs to (so its cancel listener, if any, runs).
 * kind tells the button's place in the caller and does not change the work.
 */
public final class CancelDialogTask implements ActivityDialog.DialogCallback {
    public final int kind;

    public CancelDialogTask(int kind) {
        this.kind = kind;
    }

    @Override
    public void onButtonClick(ActivityDialog dialog, int which) {
        dialog.cancel();
    }
}
