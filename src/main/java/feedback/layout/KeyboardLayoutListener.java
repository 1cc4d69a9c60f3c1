/*
 * Detects the soft keyboard opening from the view's global layout changes and then scrolls the
 * feedback message list to its last message. The constructor registers the listener on the view's
 * tree observer, so creating one is enough to start it. keyboardShown holds the open or closed
 * state, so the scroll happens once per opening rather than on every layout pass.
 */
package feedback.layout;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import com.prilaren.feedback.FeedbackActivity;
import com.prilaren.feedback.message.Message;

import java.util.List;

import app.feedback.FeedbackHost;

public final class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final KeyboardLayoutListener.KeyboardCallback listener;
    public final View view;
    public boolean keyboardShown;

    public KeyboardLayoutListener(View view, FeedbackHost listener) {
        this.listener = listener;
        this.view = view;
        this.keyboardShown = false;
        this.view.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    public final void onGlobalLayout() {
        Rect rect = new Rect();
        this.view.getWindowVisibleDisplayFrame(rect);
        // The difference is the root height minus the visible window frame. A 2000 px root with a
        // visible frame from 0 to 1200 gives 800. A difference of exactly 200 changes neither
        // state.
        int heightDiff = this.view.getRootView().getHeight() - (rect.bottom - rect.top);
        // a height difference above 200 px is taken as the soft keyboard being open
        if (!this.keyboardShown && heightDiff > 200) {
            this.keyboardShown = true;
            KeyboardLayoutListener.KeyboardCallback listener = this.listener;
            if (listener != null) {
                // The callback is cast to FeedbackHost to reach its activity, so any other
                // KeyboardCallback implementation would throw here.
                FeedbackActivity feedbackActivity = ((FeedbackHost) listener).activity;
                List<Message> messages = feedbackActivity.messageAdapter.messages;
                // A null or empty message list has no last position to show, so no scroll is done.
                if ((messages != null ? messages.size() : 0) > 0) {
                    int lastPosition = feedbackActivity.messageAdapter.getLastPosition();
                    feedbackActivity.recyclerView.scrollToPosition(lastPosition);
                }
            }
        } else if (this.keyboardShown && heightDiff < 200)
            this.keyboardShown = false;
    }

    public interface KeyboardCallback {
    }
}
