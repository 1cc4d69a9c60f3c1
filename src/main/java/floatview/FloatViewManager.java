package floatview;

import android.app.Service;
import android.content.res.Resources;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Holds the floating debug overlay that FloatViewService builds: its window, layout parameters and
 * views. One instance lives while the service runs; the service clears instance when it stops.
 */
public final class FloatViewManager {

    public static FloatViewManager instance;

    public Service service;
    public WindowManager windowManager;
    public LinearLayout rootLayout;
    public WindowManager.LayoutParams layoutParams;
    public TextView titleView;
    public TextView displayView;

    /**
     * Drags the overlay: the window moves by the finger's travel since the last event.
     */
    public final View.OnTouchListener touchListener = new View.OnTouchListener() {
        float lastX;
        float lastY;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    lastX = event.getRawX();
                    lastY = event.getRawY();
                    return true;
                case MotionEvent.ACTION_MOVE:
                    if (windowManager != null && layoutParams != null && rootLayout != null) {
                        layoutParams.x += (int) (event.getRawX() - lastX);
                        layoutParams.y += (int) (event.getRawY() - lastY);
                        windowManager.updateViewLayout(rootLayout, layoutParams);
                    }
                    lastX = event.getRawX();
                    lastY = event.getRawY();
                    return true;
                default:
                    return false;
            }
        }
    };

    public static synchronized FloatViewManager getInstance() {
        if (instance == null) {
            instance = new FloatViewManager();
        }
        return instance;
    }

    public static int dp2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5F);
    }
}
