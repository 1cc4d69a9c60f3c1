/*
 * Negative-button handler that only dismisses the confirm dialog it is given.
 */
package app.home;

import app.dialog.ConfirmDialog;

public final class CancelDialogListener implements ConfirmDialog.ConfirmListener {
    @Override
    public void onClick(ConfirmDialog confirmDialog) {
        confirmDialog.dismiss();
    }
}
