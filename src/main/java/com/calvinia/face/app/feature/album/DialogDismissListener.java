package com.calvinia.face.app.feature.album;

import dialogs.LoadingDialog;

/**
 * Closes whichever loading dialog asks to be dismissed.
 */
public final class DialogDismissListener implements LoadingDialog.ButtonListener {

    @Override
    public final void onDismissRequested(LoadingDialog dialog) {
        dialog.dismiss();
    }
}
