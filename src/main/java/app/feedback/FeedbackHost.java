package app.feedback;

import com.prilaren.feedback.FeedbackActivity;

import feedback.layout.KeyboardLayoutListener;

/**
 * Gives the keyboard watcher the chat screen whose list it keeps scrolled to the end.
 */
public final class FeedbackHost implements KeyboardLayoutListener.KeyboardCallback {

    public final FeedbackActivity activity;

    public FeedbackHost(FeedbackActivity activity) {
        this.activity = activity;
    }
}
