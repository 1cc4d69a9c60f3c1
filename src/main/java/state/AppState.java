package state;

import android.content.Context;

/**
 * Process-wide state set by App at start: the context, the index of the current page (-1 none)
 * and whether the app is in the foreground.
 */
public final class AppState {

    public static Context context;
    public static int currentIndex = -1;
    public static boolean isActive;
}
