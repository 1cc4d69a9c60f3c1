/*
 * Restores the question state: it loads the last stored QuestionState or creates a fresh one, and
 * copies its reply index to the manager. It ends the current bout when a pending ask is at least
 * an hour old. Finally it posts QuestionStateReadyTask to the manager's handler.
 */
package app.feedback.sync;

import com.prilaren.feedback.message.QuestionState;
import com.prilaren.feedback.message.QuestionStateReadyTask;
import com.prilaren.feedback.message.TalkManager;

import org.litepal.crud.DataSupport;

public final class QuestionStateInitTask implements Runnable {

    public final TalkManager manager;

    public QuestionStateInitTask(TalkManager manager) {
        this.manager = manager;
    }

    @Override
    public final void run() {
        TalkManager manager = this.manager;
        manager.questionState = DataSupport.findLast(QuestionState.class);
        if (manager.questionState == null) {
            // A fresh state has no last question and -1 as its last reply message id.
            manager.questionState = new QuestionState();
            manager.questionState.setLastQuestion(null);
            manager.questionState.setLastReplyMsgId(-1L);
        } else {
            manager.questionState.getLastQuestion();
        }
        manager.lastReplyIndex = manager.questionState.getLastReplyIndex();
        //只有没超过1小时的超时追问状态才会保留
        if ((manager.questionState != null) && (manager.questionState.getAskResolveTime() > 0)) {
            // 3600000 ms is one hour. For example, an ask resolved 3,700,000 ms ago ends the bout
            // at its newest message id, while one resolved 3,500,000 ms ago does not.
            if ((System.currentTimeMillis() - manager.questionState.getAskResolveTime()) >= 3600000L) {
                manager.endBout(manager.questionState.getBoutNewestMessageId());
            }
        }
        // Posted on every path, after questionState has been assigned a non-null value.
        manager.handler.post(new QuestionStateReadyTask(manager));
    }
}
