/*
 * Finishes sending auto-reply messages. On success it records the last message's id as the bout's
 * newest in TalkManager's question state. Success or failure, it then posts the messages to the
 * open chat and passes the result to the listener on the main thread.
 */
package com.prilaren.feedback.message;

import java.util.List;

import callback.OnToggleListener;

/**
 * Result of sending auto-replies: shows them in the chat and then tells the listener.
 */
public final class AutoMessageSendListener implements OnToggleListener {

    public final TalkManager manager;
    public final List<Message> messages;
    public final OnToggleListener listener;

    public AutoMessageSendListener(TalkManager manager, List<Message> messages, OnToggleListener listener) {
        this.manager = manager;
        this.messages = messages;
        this.listener = listener;
    }

    @Override
    public void onToggle(boolean failed) {
        // The isEmpty check guards get(size - 1), and a failed send leaves the recorded newest id
        // unchanged.
        if (!failed && manager.questionState != null && !messages.isEmpty()) {
            manager.questionState.setBoutNewestMessageId(messages.get(messages.size() - 1).getMsgId());
        }
        manager.show(messages);
        manager.notify(listener, failed);
    }
}
