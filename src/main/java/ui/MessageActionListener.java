/*
 * Handles the user's answer to the "solved?" row. It removes every ASK row from the adapter's list
 * while tracking the largest message id in it. That id is saved as the last reply in TalkManager's
 * shared question state, and the ask time is cleared. A "yes" also ends the bout, at the state's
 * bout-newest id when that is positive and otherwise at the largest id found.
 */
package ui;

import com.prilaren.feedback.FeedbackActivity;
import com.prilaren.feedback.message.Message;
import com.prilaren.feedback.message.MessageType;
import com.prilaren.feedback.message.QuestionState;
import com.prilaren.feedback.message.TalkManager;
import com.prilaren.feedback.message.adapter.MessageAdapter;
import com.prilaren.feedback.message.holder.MessageAskHolder;

import java.util.Iterator;

/**
 * Answer to the "solved?" row: the row goes, the replies so far count as answered, and "yes"
 * ends the bout.
 */
public final class MessageActionListener implements MessageAskHolder.AskClickListener {

    public final FeedbackActivity activity;

    public MessageActionListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(boolean solved) {
        MessageAdapter adapter = activity.messageAdapter;
        // Stays 0 when the list is null or every id is 0, and the state then records 0.
        long newest = 0;
        if (adapter.messages != null) {
            for (Iterator<Message> it = adapter.messages.iterator(); it.hasNext(); ) {
                Message message = it.next();
                if (message.getType() == MessageType.ASK) {
                    it.remove();
                }
                // This is read after the removal, so an ASK row's id still counts toward the
                // maximum.
                newest = Math.max(newest, message.getMsgId());
            }
            adapter.notifyDataSetChanged();
        }
        TalkManager manager = TalkManager.Holder.INSTANCE;
        QuestionState state = manager.questionState;
        if (state != null) {
            state.setLastReplyMsgId(newest);
            // A value of -1 keeps showPendingAsk from adding the row again, because it needs a
            // positive ask time.
            state.setAskResolveTime(-1L);
            manager.saveState();
        }
        if (solved) {
            manager.endBout(state != null && state.getBoutNewestMessageId() > 0 ? state.getBoutNewestMessageId() : newest);
        }
    }
}
