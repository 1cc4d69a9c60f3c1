package listener;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Key listener for dialogs that must be closed by their own button: it consumes the back key, so
 * back does not dismiss the dialog. Other keys pass through.
 */
public final class BackKeyListener implements DialogInterface.OnKeyListener {

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_BACK;
    }
}
