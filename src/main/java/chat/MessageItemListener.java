/*
 * Handles a tap on an option question. It marks the question as chosen on every message that
 * offered it, then sends it through the shared TalkManager. The reply goes to a listener bound to
 * this activity.
 */
package chat;

import com.prilaren.feedback.FeedbackActivity;
import com.prilaren.feedback.http.response.AppQuestion;
import com.prilaren.feedback.message.Message;
import com.prilaren.feedback.message.TalkManager;
import com.prilaren.feedback.message.adapter.OptionAdapter;

import java.util.List;

import app.feedback.ui.ChatPresenter;

/**
 * An option question was chosen: its row keeps the choice and the question is sent.
 */
public final class MessageItemListener implements OptionAdapter.OptionSelectListener {

    public final FeedbackActivity activity;

    public MessageItemListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    public void onQuestionSelected(AppQuestion question) {
        List<Message> messages = activity.messageAdapter.messages;
        // When there are no messages yet, nothing is marked, but the question is still sent.
        if (messages != null) {
            for (Message message : messages) {
                // contains works by equals. Every matching message is updated, not only the first.
                if (message.getQuestions() != null && message.getQuestions().contains(question)) {
                    message.setSelectedQuestion(question);
                }
            }
        }
        TalkManager.Holder.INSTANCE.sendQuestion(question, new ChatPresenter.QuestionReplyListener(activity));
    }
}
