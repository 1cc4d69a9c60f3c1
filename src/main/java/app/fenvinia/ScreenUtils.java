/*
 * Screen measurements from the application context. The width is measured once and cached in a
 * static field, and dpToPx converts density-independent values using the current display density.
 */
package app.fenvinia;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import app.util.AppUtils;

public final class ScreenUtils {

    /**
     * AppUtils.context is read when this class loads, so it must be set before ScreenUtils is
     * first touched.
     */
    public static final Context appContext = AppUtils.context;
    public static final Context context = appContext;
    public static int cachedScreenWidth;
    /** Screen height in pixels, measured by the first caller that needs it (0 = not yet). */
    public static int screenHeight;

    /**
     * A cached 0 means the width has not been measured yet. If the window service is unavailable,
     * the width stays 0 and measuring is retried on the next call.
     */
    public static int getScreenWidth() {
        if (cachedScreenWidth == 0) {
            WindowManager wm = (WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics dm = new DisplayMetrics();
            if (wm != null) {
                wm.getDefaultDisplay().getMetrics(dm);
            }
            cachedScreenWidth = dm.widthPixels;
        }
        return cachedScreenWidth;
    }

    /**
     * 将设备独立像素的数值（dp）转换为像素
     */
    public static int dpToPx(float dpValue) {
        final float scale = appContext.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds positive values to the nearest pixel: 10 dp at
        // density 2.75 gives 27.5 + 0.5, which becomes 28 px.
        return (int) (dpValue * scale + 0.5f);
    }
}
