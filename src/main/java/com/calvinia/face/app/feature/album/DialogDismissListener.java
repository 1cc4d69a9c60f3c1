/*
 * Dialog button handler that only dismisses the dialog it was pressed on.
 */
package com.calvinia.face.app.feature.album;

import app.dialog.LoadingDialog;
public final class DialogDismissListener implements LoadingDialog.ButtonListener {

    @Override
    public final void onButtonClick(LoadingDialog dialog) {
        dialog.dismiss();
    }
}
