package app.feedback.ui;

import com.prilaren.feedback.FeedbackActivity;
import com.prilaren.feedback.message.TalkManager;

import callback.OnToggleListener;

/**
 * Chat-screen reactions to the conversation.
 */
public final class ChatPresenter {

    private ChatPresenter() {
    }

    /**
     * After an option question has been answered (and any auto-reply shown), shows the "solved?"
     * row when the question asks for the follow-up.
     */
    public static final class QuestionReplyListener implements OnToggleListener {

        public final FeedbackActivity activity;

        public QuestionReplyListener(FeedbackActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onToggle(boolean failed) {
            TalkManager manager = TalkManager.Holder.INSTANCE;
            if (!activity.isClosing() && manager.questionStateListener != null) {
                manager.questionStateListener.showPendingAsk();
            }
        }
    }
}
