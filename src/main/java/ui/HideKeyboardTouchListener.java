package ui;

import android.view.MotionEvent;
import android.view.View;

import com.prilaren.feedback.FeedbackActivity;

/**
 * Touching the message list hides the keyboard; the touch still reaches the list.
 */
public final class HideKeyboardTouchListener implements View.OnTouchListener {

    public final FeedbackActivity activity;

    public HideKeyboardTouchListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        FeedbackActivity.hideKeyboard(activity, activity.inputView);
        return false;
    }
}
