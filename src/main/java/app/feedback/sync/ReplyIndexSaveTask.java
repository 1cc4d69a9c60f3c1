/*
 * Copies the manager's current lastReplyIndex into its QuestionState and saves it; does nothing
 * while the manager has no state.
 */
package app.feedback.sync;

import com.prilaren.feedback.message.TalkManager;

public final class ReplyIndexSaveTask implements Runnable {

    public final TalkManager manager;

    public ReplyIndexSaveTask(TalkManager manager) {
        this.manager = manager;
    }

    @Override
    public final void run() {
        TalkManager manager = this.manager;
        if (manager.questionState != null) {
            manager.questionState.setLastReplyIndex(manager.lastReplyIndex);
            manager.questionState.save();
        }
    }
}
