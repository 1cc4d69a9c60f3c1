/*
 * Dismisses the debug menu dialog it was created with when the close row is clicked.
 */
package app.debugmenu;

import android.view.View;

public final class CloseClickListener implements View.OnClickListener {
    public final DebugMenuDialog dialog;
    public CloseClickListener(DebugMenuDialog d) {
        this.dialog = d;
    }
    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
