package app.dialogs;

import dialog.ActivityDialog;

/**
 * Button listener that closes its dialog. kind tells the call sites apart (5: CDN manager's
 * client, 7-9: discard/permission/download dialogs); all of them just dismiss.
 */
public final class DismissDialogTask implements ActivityDialog.DialogCallback {

    public final int kind;

    public DismissDialogTask(int kind) {
        this.kind = kind;
    }

    @Override
    public void onButtonClick(ActivityDialog dialog, int which) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
