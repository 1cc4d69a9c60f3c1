/*
 * Closes the debug menu and opens the crash browsing screen, starting it from the dialog's context
 * because the listener holds no activity of its own.
 */
package app.debugmenu;

import android.content.Intent;
import android.view.View;

import com.prilaren.crash.acitivity.CrashBrowseActivity;

public final class CrashBrowseClickListener implements View.OnClickListener {
    public final DebugMenuDialog dialog;
    public CrashBrowseClickListener(DebugMenuDialog d) {
        this.dialog = d;
    }
    @Override
    public void onClick(View v) {
        dialog.dismiss();
        Intent i = new Intent(dialog.getContext(), CrashBrowseActivity.class);
        dialog.getContext().startActivity(i);
    }
}
