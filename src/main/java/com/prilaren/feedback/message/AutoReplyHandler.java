package com.prilaren.feedback.message;

import com.prilaren.feedback.http.response.AutoReplyResponse;

import callback.AutoReplyListener;

/**
 * Keeps the auto-reply list (welcome text and option questions) and shows it in the open chat.
 */
public final class AutoReplyHandler implements AutoReplyListener {

    public final TalkManager manager;

    public AutoReplyHandler(TalkManager manager) {
        this.manager = manager;
    }

    public void onResult(boolean failed, AutoReplyResponse reply) {
        if (failed) return;
        manager.autoReply = reply;
        manager.handler.post(() -> {
            if (manager.questionStateListener != null) manager.questionStateListener.onAutoReply(reply);
        });
    }
}
