/*
 * Finds the display cutout height through the platform and reports it to listener asynchronously.
 * The window is first set to lay out into short-edge cutouts, then the insets are read in a task
 * posted to the decor view.
 */
package launcher;

import android.app.Activity;
import android.graphics.Rect;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;

import callback.BillingResponseListener;

import com.android.billingclient.api.c;

/**
 * Notch lookup from API 28: the platform's DisplayCutout, read once the decor view is attached.
 */
public class DefaultBillingLauncherV28 implements c {
    @Override
    public void c(Activity activity, BillingResponseListener listener) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        activity.getWindow().setAttributes(params);
        View decor = activity.getWindow().getDecorView();
        // The posted task runs later on the UI thread, so listener is called after c returns;
        // getRootWindowInsets can still be null there, which counts as no cutout.
        decor.post(() -> {
            int height = 0;
            WindowInsets insets = decor.getRootWindowInsets();
            DisplayCutout cutout = insets == null ? null : insets.getDisplayCutout();
            if (cutout != null) {
                for (Rect rect : cutout.getBoundingRects()) {
                    // The height is the lowest bounding-rect bottom, e.g. rects ending at 80 and
                    // 60 give 80; no rects give 0, reported as no notch.
                    height = Math.max(height, rect.bottom);
                }
            }
            listener.onResult(height > 0, height);
        });
    }
}
