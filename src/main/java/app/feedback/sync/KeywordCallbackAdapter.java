/*
 * Feeds keyword reply results into a TalkManager: on success the replies are appended to the
 * manager's keywordReplies, then the failure flag is passed on to the toggle listener.
 */
package app.feedback.sync;

import com.prilaren.feedback.http.response.KeywordReply;
import com.prilaren.feedback.message.TalkManager;
import com.prilaren.feedback.message.TalkManager.KeywordReplyRequest.KeywordToggleListener;

import java.util.LinkedList;
import java.util.List;

import callback.KeywordReplyListener;
import callback.OnToggleListener;

public final class KeywordCallbackAdapter implements KeywordReplyListener {

    public final OnToggleListener listener;
    public final TalkManager manager;

    public KeywordCallbackAdapter(TalkManager manager, KeywordToggleListener listener) {
        this.manager = manager;
        this.listener = listener;
    }

    public final void onResult(List<KeywordReply> replies, boolean isFill) {

        if (!isFill) {
            // Locking the manager keeps the lazy creation and the addAll together. A null or empty
            // list leaves the manager untouched, and replies accumulate across calls rather than
            // replacing earlier ones.
            synchronized (this.manager) {
                if ((replies != null) && (replies.size() != 0)) {
                    if (manager.keywordReplies == null) {
                        manager.keywordReplies = new LinkedList<>();
                    }
                    manager.keywordReplies.addAll(replies);
                }
            }
        }

        if (this.listener != null) {
            // The listener is called on failure as well, with isFill true.
            this.listener.onToggle(isFill);
        }

    }
}
