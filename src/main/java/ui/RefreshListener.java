/*
 * Starts a load of older chat messages when the list is pulled. It finds the smallest positive
 * message id in the adapter's list and asks TalkManager for messages before it. The activity's
 * loadPending flag blocks a second load until QuestionStateListener.onMessagesLoaded clears it.
 */
package ui;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.prilaren.feedback.FeedbackActivity;
import com.prilaren.feedback.message.Message;
import com.prilaren.feedback.message.TalkManager;

import java.util.List;

/**
 * Pulling the list down loads the messages older than the oldest one shown.
 */
public final class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    public final FeedbackActivity activity;

    public RefreshListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        if (activity.loadPending) {
            return;
        }
        long oldest = 0;
        List<Message> messages = activity.messageAdapter.messages;
        if (messages != null) {
            for (Message message : messages) {
                // Ids of 0 are skipped, and oldest == 0 means no id has been found yet: ids 12, 0
                // and 7 give 7.
                if (message.getMsgId() > 0 && (oldest == 0 || message.getMsgId() < oldest)) {
                    oldest = message.getMsgId();
                }
            }
        }
        if (oldest == 0) {
            // With no positive id there is nothing to page from, so the spinner is stopped here;
            // no load runs that would stop it.
            activity.swipeRefreshLayout.setRefreshing(false);
            return;
        }
        activity.loadPending = true;
        TalkManager.Holder.INSTANCE.loadMessages(oldest);
    }
}
