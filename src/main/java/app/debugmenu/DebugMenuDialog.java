/*
 * Debug menu dialog built with the Dialog style: onCreate inflates the menu layout and wires the
 * event-debug, crash-debug and close rows to listeners that each hold this dialog so they can
 * dismiss it.
 */
package app.debugmenu;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.calvinia.face.app.R;

public final class DebugMenuDialog extends Dialog {
    public DebugMenuDialog(@NonNull Context context) {
        super(context, R.style.Dialog);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_debug_menu);
        findViewById(R.id.tv_event_debug).setOnClickListener(new EventSelectClickListener(this));
        findViewById(R.id.tv_crash_debug).setOnClickListener(new CrashBrowseClickListener(this));
        findViewById(R.id.tv_close).setOnClickListener(new CloseClickListener(this));
    }
}
