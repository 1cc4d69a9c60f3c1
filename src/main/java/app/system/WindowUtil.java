/*
 * Window helpers: a cached status-bar height lookup and a call that switches a window to
 * fullscreen immersive mode. The height is kept in a static field, and -1 marks it as not computed
 * yet. Once a value is stored, later calls return it without querying resources again. The
 * setImmersive flags depend on the static lightMode, which must be set before the call.
 */
package app.system;

import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public final class WindowUtil {

    /**
     * -1 is the "not computed" sentinel; any other stored value, including 0, is returned as-is on
     * later calls.
     */
    public static int statusBarHeight = -1;

    public static int getStatusBarHeight(Context context) {
        if (statusBarHeight != -1) {
            return statusBarHeight;
        }
        int identifier = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // Zero or less means the resource was not found, and the field then stays at -1 for the
        // next fallback.
        if (identifier > 0) {
            statusBarHeight = context.getResources().getDimensionPixelSize(identifier);
        }
        if (statusBarHeight < 0) {
            int heightPx = 0;
            try {
                // Second lookup reads the status_bar_height id from the internal dimen class by
                // reflection.
                Class<?> clazz = Class.forName("com.android.internal.R$dimen");
                Object object = clazz.newInstance();
                Object statusHeightObj = clazz.getField("status_bar_height").get(object);
                int heightId = Integer.parseInt(statusHeightObj.toString());
                heightPx = context.getResources().getDimensionPixelSize(heightId);
            } catch (Exception e) {
                // reflection failed; the height stays 0
            } finally {
                // The finally block stores 0 when reflection fails, so a failed lookup is cached
                // as 0 and is not retried.
                statusBarHeight = heightPx;
            }
        }
        if (statusBarHeight < 0) {
            // Density-based estimate: with density 2.0 it gives (int) (50 + 0.5) = 50 pixels.
            statusBarHeight = (int) (25 * context.getResources().getDisplayMetrics().density + 0.5f);
        }
        return statusBarHeight;
    }

    public static boolean lightMode;

    public static void setImmersive(Window window) {
        WindowManager.LayoutParams params = window.getAttributes();
        // FLAG_FULLSCREEN is added with |= so the window keeps any flags it already has.
        params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        window.setAttributes(params);

        int uiOptions;

        // In light mode only the status bar is hidden; otherwise the navigation bar is hidden too
        // and the layout extends under it.
        if (lightMode) {
            uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN;
        } else {
            uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        }
        // The sticky immersive flag is added in both modes, so hidden bars return to hidden after
        // a swipe reveals them.
        uiOptions |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

        window.getDecorView().setSystemUiVisibility(uiOptions);
    }

}
