/*
 * Shows TestKoloroActivity's compare overlay only while a finger is held down on the view, and
 * hides it again when the gesture ends.
 */
package app.callbacks;

import android.view.MotionEvent;
import android.view.View;

import com.garviria.filterset.activity.TestKoloroActivity;

public final class PressHintTouchListener implements View.OnTouchListener {

    private final TestKoloroActivity activity;

    public PressHintTouchListener(TestKoloroActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        TestKoloroActivity activity
                = this.activity;

        // Show the overlay while pressed, hide it again on release.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            activity.binding.compareView.setVisibility(View.VISIBLE);
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP
                || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            activity.binding.compareView.setVisibility(View.INVISIBLE);
        }
        // Returning true consumes every event, including moves, so the view gets the whole gesture
        // through to the up event, and the view's own click handling never runs.
        return true;
    }
}
