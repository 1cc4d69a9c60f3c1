/*
 * Turns raw touches into clicks. ACTION_DOWN records position and time, and ACTION_UP fires the
 * wrapped listener only when the finger lifts within 800 ms and less than 10 px from where it went
 * down. The down state is kept in fields between the two events, so both must reach the same
 * instance.
 */
package app.fenvinia;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

import app.listener.HairClickListener;

public final class ClickOnTouchListener implements View.OnTouchListener {
    public final View.OnClickListener clickListener;
    public float downX;
    public float downY;
    public long downTime;

    public ClickOnTouchListener(HairClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View view, MotionEvent motion) {
        int action = motion.getActionMasked();
        float x = motion.getX();
        float y = motion.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                downTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_UP:
                long deltaTime = System.currentTimeMillis() - downTime;
                double distance = Math.hypot(x - downX, y - downY);
                // For example, down at (0,0) and up at (6,8) after 500 ms gives a distance of
                // exactly 10, which is not below 10, so no click fires.
                if (deltaTime < 800 && distance < 10) {
                    if (clickListener != null) {
                        clickListener.onClick(view);
                        downTime = 0;
                        downY = downX = 0;
                    }
                }
                break;
        }
        // Returning true consumes every event, including moves and cancels, so the view's own
        // onTouchEvent handling does not run.
        return true;
    }
}
