/*
 * Wraps a TalkManager as a KeywordListListener, so KeywordListCallback can write the loaded
 * keyword list onto that manager.
 */
package app.feedback.sync;

import com.prilaren.feedback.message.TalkManager;

import callback.KeywordListListener;

public final class ManagerHolder implements KeywordListListener {

    public final TalkManager manager;

    public ManagerHolder(TalkManager manager) {
        this.manager = manager;
    }
}
