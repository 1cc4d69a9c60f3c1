package com.prilaren.feedback.message;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.prilaren.feedback.http.response.AppQuestion;
import com.prilaren.feedback.http.response.AutoReplyResponse;
import com.prilaren.feedback.http.response.KeywordReply;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import app.feedback.sync.AskQuestionCallback;
import app.feedback.sync.AutoMsgSendCallback;
import app.feedback.sync.BoutEndCallback;
import app.feedback.sync.KeywordCallbackAdapter;
import app.feedback.sync.KeywordReplyCallback;
import app.feedback.sync.MsgLoadCallback;
import app.feedback.sync.MsgSendCallback;
import app.feedback.ui.ChatPresenter;
import app.http.ApiClient;
import app.util2.JsonUtils;
import callback.BoutEndListener;
import callback.MsgLoadListener;
import callback.OnToggleListener;
import ui.QuestionStateListener;

/**
 * The feedback conversation: talks to the feedback server, keeps the keyword replies and the
 * question state, and hands results to the chat screen on the main thread.
 */
public class TalkManager {

    public static final String SERVER = "https://feedback.example/";

    /** The open chat screen; null once released. */
    public QuestionStateListener questionStateListener;
    /** Worker for database work, started by the chat screen. */
    public HandlerThread talkThread;
    public Handler talkHandler;
    /** Main thread: every result reaches the screen through it. */
    public Handler handler = new Handler(Looper.getMainLooper());
    public QuestionState questionState;
    public List<KeywordReply> keywordReplies;
    public List<String> keywordList;
    /** Rotates through the replies of one keyword. */
    public int lastReplyIndex;
    public AutoReplyResponse autoReply;

    public static final class Holder {
        public static final TalkManager INSTANCE = new TalkManager();
    }

    static HashMap<String, Object> params() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("appId", FeedbackConfig.FeedbackConfigHolder.INSTANCE.appId);
        return params;
    }

    static HashMap<String, Object> params(Message message) {
        HashMap<String, Object> params = JsonUtils.mapper.convertValue(message, HashMap.class);
        params.put("appId", FeedbackConfig.FeedbackConfigHolder.INSTANCE.appId);
        return params;
    }

    /** Loads the messages older than msgId, or the newest page for 0. */
    public void loadMessages(long msgId) {
        HashMap<String, Object> params = params();
        params.put("msgId", msgId);
        ApiClient.INSTANCE.post(SERVER + "guest/msg/list", params, new MsgLoadCallback(new MessageLoadCallback(this, msgId)));
    }

    /** Sends a user message; with no listener, keywords in it bring auto-replies once it is sent. */
    public void sendMessage(Message message, OnToggleListener listener) {
        message.setSender(Message.SENDER_USER);
        ApiClient.INSTANCE.post(SERVER + "guest/msg/send", params(message),
                new MsgSendCallback(message, new MessageSendListener(this, message, listener)));
    }

    /** Sends the chosen option question as the user's message, then records it. */
    public void sendQuestion(AppQuestion question, ChatPresenter.QuestionReplyListener listener) {
        Message message = new Message();
        message.setContent(question.getContent());
        sendMessage(message, new AskQuestionCallback(this, question, listener));
    }

    /**
     * Sends the reply for the first keyword the text contains, rotating through that keyword's
     * replies. When none is known yet and request is true, the replies are fetched first. Returns
     * true when a reply was sent now; the listener hears on the main thread when the reply is
     * stored (false) or when none was sent (true).
     */
    public boolean sendAutoReply(String text, boolean request, OnToggleListener listener) {
        String keyword = findKeyword(text);
        List<KeywordReply> replies = new ArrayList<>();
        synchronized (this) {
            if (keyword != null && keywordReplies != null) {
                for (KeywordReply reply : keywordReplies) {
                    if (keyword.equalsIgnoreCase(reply.keyword) && reply.reply != null) replies.add(reply);
                }
            }
        }
        if (replies.isEmpty()) {
            if (keyword != null && request) {
                new KeywordReplyRequest(this, text, listener).send(keyword);
            } else {
                notify(listener, true);
            }
            return false;
        }
        KeywordReply reply = replies.get(Math.abs(lastReplyIndex) % replies.size());
        lastReplyIndex++;
        Message message = new Message();
        message.setSender(Message.SENDER_AUTO);
        message.setContent(reply.reply);
        LinkedList<Message> messages = new LinkedList<>();
        messages.add(message);
        HashMap<String, Object> params = params();
        ArrayList<HashMap<String, Object>> msgs = new ArrayList<>();
        for (Message m : messages) msgs.add(params(m));
        params.put("msgs", msgs);
        ApiClient.INSTANCE.post(SERVER + "guest/msg/send/auto", params,
                new AutoMsgSendCallback(messages, new AutoMessageSendListener(this, messages, listener)));
        return true;
    }

    private String findKeyword(String text) {
        List<String> keywords = keywordList;
        if (text == null || keywords == null) return null;
        String lower = text.toLowerCase(Locale.ROOT);
        for (String keyword : keywords) {
            if (keyword != null && !keyword.isEmpty() && lower.contains(keyword.toLowerCase(Locale.ROOT))) return keyword;
        }
        return null;
    }

    /** Ends the bout whose newest message is msgId. */
    public void endBout(long msgId) {
        Message message = new Message();
        message.setBoutEnd(true);
        HashMap<String, Object> params = params(message);
        params.put("boutNewestMsgId", msgId);
        ApiClient.INSTANCE.post(SERVER + "guest/bout/end", params, new BoutEndCallback(new BoutEndHandler(this, message)));
    }

    void notify(OnToggleListener listener, boolean failed) {
        if (listener != null) handler.post(() -> listener.onToggle(failed));
    }

    /** Shows messages at the end of the open chat. */
    void show(List<Message> messages) {
        handler.post(() -> {
            if (questionStateListener != null) questionStateListener.onMessagesAdded(messages);
        });
    }

    /** Saves the question state on the worker thread, or here when there is none. */
    public void saveState() {
        QuestionState state = questionState;
        if (state == null) return;
        Handler worker = talkHandler;
        if (worker == null || !worker.post(state::save)) state.save();
    }

    /** Detaches the closing chat screen and stops the worker thread. */
    public void release() {
        questionStateListener = null;
        handler.removeCallbacksAndMessages(null);
        HandlerThread thread = talkThread;
        if (thread != null) thread.quitSafely();
        talkThread = null;
        talkHandler = null;
    }

    /** Result of a bout end: the state starts a new bout and the end row is shown. */
    public static final class BoutEndHandler implements BoutEndListener {
        final TalkManager manager;
        final Message message;

        BoutEndHandler(TalkManager manager, Message message) {
            this.manager = manager;
            this.message = message;
        }

        public void onBoutEnd(boolean success) {
            if (!success) return;
            QuestionState state = manager.questionState;
            if (state != null) {
                state.setLastQuestion(null);
                state.setAskResolveTime(-1L);
                manager.saveState();
            }
            ArrayList<Message> messages = new ArrayList<>();
            messages.add(message);
            manager.show(messages);
        }
    }

    /** Hands a loaded page to the chat screen. */
    public static final class MessageLoadCallback implements MsgLoadListener {
        final TalkManager manager;
        final long msgId;

        MessageLoadCallback(TalkManager manager, long msgId) {
            this.manager = manager;
            this.msgId = msgId;
        }

        public void onResult(List<Message> messages, boolean failed) {
            manager.handler.post(() -> {
                if (manager.questionStateListener != null) {
                    manager.questionStateListener.onMessagesLoaded(messages, failed, msgId == 0);
                }
            });
        }
    }

    /** Result of sending a user message. */
    public static final class MessageSendListener implements OnToggleListener {
        final TalkManager manager;
        final Message message;
        final OnToggleListener next;

        MessageSendListener(TalkManager manager, Message message, OnToggleListener next) {
            this.manager = manager;
            this.message = message;
            this.next = next;
        }

        @Override
        public void onToggle(boolean failed) {
            if (!failed && manager.questionState != null) {
                manager.questionState.setBoutNewestMessageId(message.getMsgId());
            }
            if (next != null) {
                next.onToggle(failed);
            } else if (!failed) {
                manager.sendAutoReply(message.getContent(), true, null);
            }
            manager.handler.post(() -> {
                if (manager.questionStateListener != null) manager.questionStateListener.onMessageSent(message, failed);
            });
        }
    }

    /** Fetches the replies of one keyword, then sends the auto-reply for the text. */
    public static final class KeywordReplyRequest {
        final TalkManager manager;
        final String text;
        final OnToggleListener listener;

        KeywordReplyRequest(TalkManager manager, String text, OnToggleListener listener) {
            this.manager = manager;
            this.text = text;
            this.listener = listener;
        }

        void send(String keyword) {
            HashMap<String, Object> params = params();
            params.put("keyword", keyword);
            ApiClient.INSTANCE.post(SERVER + "guest/list/kw/reply", params,
                    new KeywordReplyCallback(new KeywordCallbackAdapter(manager, new KeywordToggleListener(this))));
        }

        /** Once the replies are merged (or failed), sends from what is known, fetching no more. */
        public static final class KeywordToggleListener implements OnToggleListener {
            final KeywordReplyRequest request;

            KeywordToggleListener(KeywordReplyRequest request) {
                this.request = request;
            }

            @Override
            public void onToggle(boolean failed) {
                request.manager.sendAutoReply(request.text, false, request.listener);
            }
        }
    }
}
