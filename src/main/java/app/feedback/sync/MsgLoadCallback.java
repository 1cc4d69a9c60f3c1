/*
 * Loads messages from the server, saves those not yet stored locally and passes the list to a
 * TalkManager.MessageLoadCallback in reversed order. Each message is typed as TEXT before the
 * check. The listener gets (messages, false) on success, and (null, true) when parsing throws or
 * the request errors.
 */
package app.feedback.sync;

import com.prilaren.feedback.http.response.MsgLoadResponse;
import com.prilaren.feedback.message.FeedbackConfig;
import com.prilaren.feedback.message.Message;
import com.prilaren.feedback.message.MessageType;
import com.prilaren.feedback.message.TalkManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.litepal.crud.DataSupport;

import app.http.ApiClient;
import app.util2.JsonUtils;
import callback.MsgLoadListener;

public final class MsgLoadCallback implements ApiClient.ResponseListener {

    public final MsgLoadListener listener;
    public final FeedbackConfig messageConfig = FeedbackConfig.FeedbackConfigHolder.INSTANCE;

    public MsgLoadCallback(TalkManager.MessageLoadCallback loadListener) {
        this.listener = loadListener;
    }

    @Override
    public final void onSuccess(String response) {
        final MsgLoadListener listener1 = this.listener;
        ArrayList<Message> messages;
        try {
            messages = JsonUtils.fromJson(response, MsgLoadResponse.class).msgs;
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception, whether from the JSON parse or the msgs field access, ends the call
            // here before any message is saved.
            if (listener1 != null) {
                ((TalkManager.MessageLoadCallback) listener1).onResult(null, true);
            }
            return;
        }
        for (int i = 0; i < messages.size(); i++) {
            Message message = messages.get(i);
            message.setType(MessageType.TEXT);
            // Only store messages that are not in the local database yet
            List found = DataSupport.where("msgid=?", String.valueOf(message.getMsgId())).find(Message.class);
            Message old = (found != null && found.size() > 0) ? (Message) found.get(0) : null;
            if (old == null) {
                message.save();
            }
        }
        // Reversal happens after saving, so only the returned order changes: a response [a, b, c]
        // reaches the listener as [c, b, a]. Messages already in the database still appear in the
        // returned list.
        Collections.reverse(messages);

        if (listener1 != null) {
            ((TalkManager.MessageLoadCallback) listener1).onResult(messages, false);
        }
    }

    @Override
    public final void onError(String error) {
        final MsgLoadListener listener1 = this.listener;
        if (listener1 != null) {
            ((TalkManager.MessageLoadCallback) listener1).onResult(null, true);
        }
    }

}
