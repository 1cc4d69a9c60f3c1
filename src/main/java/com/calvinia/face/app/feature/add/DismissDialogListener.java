/*
 * Dialog button callback that only dismisses the dialog it was clicked in.
 */
package com.calvinia.face.app.feature.add;

import dialog.ActivityDialog;

public final class DismissDialogListener implements ActivityDialog.DialogCallback {
    public DismissDialogListener() {
    }

    @Override
    public final void onButtonClick(ActivityDialog dialog, int which) {
        dialog.dismiss();
    }
}
