/*
 * Static state shared by DebugMenuTrigger across clicks; the view and dialog are held weakly so
 * this state never keeps them alive.
 */
package app.debugmenu;

import android.app.Dialog;
import android.view.View;

import java.lang.ref.WeakReference;

/**
 * 调试菜单的状态。
 */
public final class DebugMenuState {

    public static boolean enabled = false;

    public static int clickCount = 0;
    public static long lastClickTime = 0L;

    public static WeakReference<View> lastView;
    public static WeakReference<Dialog> dialogRef;
}
