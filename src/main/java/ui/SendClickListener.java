/*
 * Sends the trimmed input text, and empty or all-space input does nothing. Otherwise the field is
 * cleared, a user message is appended to the adapter and scrolled to, and the message is handed to
 * TalkManager.
 */
package ui;

import android.view.View;

import com.prilaren.feedback.FeedbackActivity;
import com.prilaren.feedback.message.Message;
import com.prilaren.feedback.message.TalkManager;

import java.util.Collections;

/**
 * Send button: shows the typed text as the user's message and sends it.
 */
public final class SendClickListener implements View.OnClickListener {

    public final FeedbackActivity activity;

    public SendClickListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String text = activity.inputView.getText().toString().trim();
        if (text.isEmpty()) {
            return;
        }
        // The field is cleared only after the empty check, so a blank tap keeps whatever spaces
        // were typed.
        activity.inputView.setText("");
        Message message = new Message();
        message.setSender(Message.SENDER_USER);
        message.setContent(text);
        activity.messageAdapter.addMessages(Collections.singletonList(message));
        // The row is shown before sendMessage is called, so it appears at once whatever the send's
        // outcome.
        activity.recyclerView.scrollToPosition(activity.messageAdapter.getLastPosition());
        TalkManager.Holder.INSTANCE.sendMessage(message, null);
    }
}
