/*
 * Reacts to a toggle result for a question. On a non-fill result it records the question as the
 * manager's last question, sets the state to 0, asks the manager to send an auto reply and stores
 * the ask-resolve time. It then posts a ReplyIndexSaveTask on the manager's handler to persist the
 * reply index.
 */
package app.feedback.sync;

import android.os.Handler;

import com.prilaren.feedback.http.response.AppQuestion;
import com.prilaren.feedback.message.QuestionState;
import com.prilaren.feedback.message.TalkManager;

import app.feedback.ui.ChatPresenter;
import callback.OnToggleListener;

public final class AskQuestionCallback implements OnToggleListener {

    public final TalkManager manager;
    public final OnToggleListener listener;
    public final AppQuestion question;

    public AskQuestionCallback(TalkManager manager, AppQuestion question, ChatPresenter.QuestionReplyListener listener) {
        this.manager = manager;
        this.listener = listener;
        this.question = question;
    }

    @Override
    public final void onToggle(boolean isFill) {
        // A true isFill returns at once, leaving the manager's state unchanged.
        if (isFill) {
            return;
        }

        TalkManager manager = this.manager;
        QuestionState state = manager.questionState;
        // Creates the state when the manager has none, so the setters below never act on null.
        if (state == null) {
            state = new QuestionState();
        }
        manager.questionState = state;

        AppQuestion question = this.question;
        state.setLastQuestion(question);
        manager.questionState.setState(0);

        boolean inviteFlag = manager.sendAutoReply(question.getContent(), false, listener);
        // The current time is stored when either the auto reply or the question's own inviteFlag
        // is set; otherwise -1 marks no pending ask, which QuestionStateInitTask skips because it
        // only checks times above 0.
        manager.questionState.setAskResolveTime(
                (inviteFlag || question.inviteFlag) ? System.currentTimeMillis() : (-1L)
        );

        Handler messageHandler = manager.handler;
        // With no handler the reply index is not saved.
        if (messageHandler != null) {
            messageHandler.post(new ReplyIndexSaveTask(manager));
        }

    }
}
