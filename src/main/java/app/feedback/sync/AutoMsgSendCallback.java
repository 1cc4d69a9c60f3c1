/*
 * Handles the server answer to sending a batch of automatic messages. Ids from the response are
 * assigned to the local messages in order and each message is saved. The listener then gets true
 * when parsing failed or the request errored, and false once the ids are applied.
 */
package app.feedback.sync;

import android.util.Log;

import com.prilaren.feedback.http.response.AutoMsgSendResponse;
import com.prilaren.feedback.message.AutoMessageSendListener;
import com.prilaren.feedback.message.Message;

import java.util.LinkedList;
import java.util.List;

import app.http.ApiClient;
import app.util2.JsonUtils;
import callback.OnToggleListener;

public final class AutoMsgSendCallback implements ApiClient.ResponseListener {

    public final List messages;
    public final OnToggleListener listener;

    public AutoMsgSendCallback(LinkedList messages, AutoMessageSendListener listener) {
        this.messages = messages;
        this.listener = listener;
    }

    @Override
    public final void onSuccess(String response) {

        AutoMsgSendResponse resp = null;
        try {
            resp = JsonUtils.fromJson(response, AutoMsgSendResponse.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        final AutoMsgSendResponse resp1 = resp;

        if (resp1 != null) {
            int idx = 0;
            // Ids pair with messages by position, and idx moves only when an id is taken. With 3
            // messages and 2 ids, the third message is saved with id 0; with a null id list, every
            // message gets 0.
            for (Message message : (List<Message>) this.messages) {
                long msgId = 0;
                if ((resp1.msgIds != null) && (resp1.msgIds.size() > idx)) {
                    msgId = resp1.msgIds.get(idx).longValue();
                    idx++;
                }

                message.setMsgId(msgId);
                message.save();
            }
        }

        if (this.listener != null) {
            // true signals failure here, matching onError.
            this.listener.onToggle(resp1 == null);
        }

    }

    @Override
    public final void onError(String error) {

        Log.e("MessageManager", "sendAutoReplay err=" + error);
        if (this.listener != null) {
            this.listener.onToggle(true);
        }
    }
}
