/*
 * Opens the debug menu dialog after five quick clicks, using DebugMenuState for the click count,
 * last click time, the view whose context hosts the dialog, and a weak reference to the open
 * dialog. Clicks do nothing until lastView is set and enabled is true.
 */
package app.debugmenu;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.View;

import java.lang.ref.WeakReference;

public final class DebugMenuTrigger implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        if (DebugMenuState.lastView == null || DebugMenuState.lastView.get() == null) {
            return;
        }
        Context context = DebugMenuState.lastView.get().getContext();

        if (!DebugMenuState.enabled) {
            return;
        }

        // 连续点击5次触发逻辑
        long now = System.currentTimeMillis();
        // Example: clicks at 0, 300, 600, 900 and 1200 ms reach a count of 5 and open the menu;
        // the first click ever always resets, as lastClickTime starts at 0.
        if (now - DebugMenuState.lastClickTime > 500) {
            DebugMenuState.clickCount = 0; // 间隔超过500毫秒重置
        }
        DebugMenuState.lastClickTime = now;
        DebugMenuState.clickCount++;

        if (DebugMenuState.clickCount < 5) {
            return;
        }
        DebugMenuState.clickCount = 0;

        if (context == null || !(context instanceof ContextThemeWrapper)) {
            return;
        }

        // 如果已有对话框显示，先关闭
        if (DebugMenuState.dialogRef != null && DebugMenuState.dialogRef.get() != null && DebugMenuState.dialogRef.get().isShowing()) {
            DebugMenuState.dialogRef.get().dismiss();
            DebugMenuState.dialogRef.clear();
        }

        DebugMenuState.dialogRef = null;
        DebugMenuState.dialogRef = new WeakReference<>(new DebugMenuDialog(context));
        try {
            DebugMenuState.dialogRef.get().show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
