/*
 * Closes the debug menu and opens the event selection screen from the dialog's context; when that
 * context is null it returns before dismissing.
 */
package app.debugmenu;

import android.content.Intent;
import android.view.View;

import com.prilaren.googleanalysis.debug.activity.EventSelectActivity;

public final class EventSelectClickListener implements View.OnClickListener {
    public final DebugMenuDialog dialog;
    public EventSelectClickListener(DebugMenuDialog d) {
        this.dialog = d;
    }
    @Override
    public void onClick(View v) {
        if (dialog.getContext() == null) return;
        dialog.dismiss();
        Intent intent = new Intent(dialog.getContext(), EventSelectActivity.class);
        dialog.getContext().startActivity(intent);
    }
}
