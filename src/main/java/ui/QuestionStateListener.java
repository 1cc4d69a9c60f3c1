/*
 * Applies TalkManager's callbacks to the chat screen. Each on-method first does nothing while the
 * activity is closing; otherwise it edits the adapter's message list and the activity's flags. A
 * first page replaces the list and adds the ask row when due, older pages go in front, and new
 * messages are appended and scrolled to. The welcome and option rows appear once, as soon as both
 * the first page and TalkManager's auto-reply are present, whichever of the two arrives last.
 */
package ui;

import android.widget.Toast;

import com.calvinia.face.app.R;
import com.prilaren.feedback.FeedbackActivity;
import com.prilaren.feedback.http.response.AutoReplyResponse;
import com.prilaren.feedback.message.Message;
import com.prilaren.feedback.message.MessageType;
import com.prilaren.feedback.message.QuestionState;
import com.prilaren.feedback.message.TalkManager;
import com.prilaren.feedback.message.adapter.MessageAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The chat screen's side of TalkManager, called on the main thread: the question state, loaded
 * pages, new messages, send results and the auto-reply list.
 */
public final class QuestionStateListener {

    public final FeedbackActivity activity;

    public QuestionStateListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    public void onQuestionStateReady() {
        if (!activity.isClosing()) {
            showPendingAsk();
        }
    }

    /** The first page replaces the list; older pages go in front. */
    public void onMessagesLoaded(List<Message> messages, boolean failed, boolean firstPage) {
        if (activity.isClosing()) {
            return;
        }
        // This flag is cleared on failure too, so RefreshListener can start another load after a
        // failed one.
        activity.loadPending = false;
        activity.swipeRefreshLayout.setRefreshing(false);
        MessageAdapter adapter = activity.messageAdapter;
        if (failed) {
            showToast(R.string.please_check_your_network);
            // A failed first page with no list yet gets an empty list, so the auto-reply rows can
            // still show; a failed older page leaves the list as it was.
            if (firstPage && adapter.messages == null) {
                adapter.messages = new ArrayList<>();
                showAutoReply();
            }
            return;
        }
        // The page is copied, so adding the ask row or prepending changes the adapter's list and
        // not the caller's.
        List<Message> page = new ArrayList<>(messages);
        if (firstPage) {
            FeedbackActivity.insertAskMessageIfNeeded(activity, page);
            adapter.messages = page;
            adapter.notifyDataSetChanged();
            showPendingAsk();
            showAutoReply();
            scrollToEnd();
        } else if (!page.isEmpty()) {
            if (adapter.messages == null) {
                adapter.messages = new ArrayList<>();
            }
            // Older pages go in front, and the range notice covers only the new rows: 20 older
            // messages are rows 0 to 19, and the rows already shown move down by 20.
            adapter.messages.addAll(0, page);
            adapter.notifyItemRangeInserted(0, page.size());
        }
    }

    public void onMessagesAdded(List<Message> messages) {
        if (!activity.isClosing()) {
            activity.messageAdapter.addMessages(messages);
            scrollToEnd();
        }
    }

    public void onMessageSent(Message message, boolean failed) {
        if (failed && !activity.isClosing()) {
            showToast(R.string.feedback_send_failed);
        }
    }

    public void onAutoReply(AutoReplyResponse reply) {
        if (!activity.isClosing()) {
            showAutoReply();
        }
    }

    /** Once both the first page and the auto-reply list are in, shows the welcome and the options. */
    void showAutoReply() {
        AutoReplyResponse reply = TalkManager.Holder.INSTANCE.autoReply;
        MessageAdapter adapter = activity.messageAdapter;
        // autoReplyLoaded makes this run once per screen. A null list means the first page hasn't
        // arrived, and a null reply means TalkManager has none yet; whichever of the two callbacks
        // comes later adds the rows.
        if (activity.autoReplyLoaded || reply == null || adapter.messages == null) {
            return;
        }
        activity.autoReplyLoaded = true;
        List<Message> added = new ArrayList<>();
        if (reply.welcome != null && !reply.welcome.isEmpty()) {
            Message welcome = new Message();
            welcome.setSender(Message.SENDER_AUTO);
            welcome.setContent(reply.welcome);
            added.add(welcome);
        }
        if (reply.questions != null && !reply.questions.isEmpty()) {
            Message options = new Message();
            options.setSender(Message.SENDER_AUTO);
            options.setType(MessageType.OPTION);
            options.setQuestions(new ArrayList<>(reply.questions));
            added.add(options);
        }
        // This goes through onMessagesAdded, so nothing is added while closing and the list
        // scrolls to the end; when the reply has neither part, the list passed is empty.
        onMessagesAdded(added);
    }

    /** Shows the "solved?" row while a follow-up is open (under an hour old) and none is shown. */
    public void showPendingAsk() {
        QuestionState state = TalkManager.Holder.INSTANCE.questionState;
        List<Message> messages = activity.messageAdapter.messages;
        // Like QuestionStateInitTask, a follow-up older than one hour no longer asks.
        if (state == null || state.getAskResolveTime() <= 0 || messages == null
                || System.currentTimeMillis() - state.getAskResolveTime() >= 3600000L) {
            return;
        }
        // At most one ASK row is shown: any ASK already in the list stops a second. An ask time 30
        // minutes old (1,800,000 ms) shows the row, and one 61 minutes old is skipped.
        for (Message message : messages) {
            if (message.getType() == MessageType.ASK) {
                return;
            }
        }
        onMessagesAdded(Collections.singletonList(Message.createAskMessage()));
    }

    void scrollToEnd() {
        // The list scrolls only when it holds a row to reach.
        if (activity.messageAdapter.getItemCount() > 0) {
            activity.recyclerView.scrollToPosition(activity.messageAdapter.getLastPosition());
        }
    }

    void showToast(int resId) {
        // The previous toast is cancelled first, so repeated failures replace the message instead
        // of queuing behind it.
        if (activity.toast != null) {
            activity.toast.cancel();
        }
        activity.toast = Toast.makeText(activity, resId, Toast.LENGTH_SHORT);
        activity.toast.show();
    }
}
