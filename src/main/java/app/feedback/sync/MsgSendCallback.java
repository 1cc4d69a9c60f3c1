/*
 * Handles the server answer to sending one message: on a parsed response the message takes the
 * server id and is saved, and the toggle listener is told whether the send failed.
 */
package app.feedback.sync;

import com.prilaren.feedback.http.response.MsgSendResponse;
import com.prilaren.feedback.message.Message;
import com.prilaren.feedback.message.TalkManager;

import app.http.ApiClient;
import app.util2.JsonUtils;
import callback.OnToggleListener;

public final class MsgSendCallback implements ApiClient.ResponseListener {

    public final Message message;
    public final OnToggleListener listener;

    public MsgSendCallback(Message message, TalkManager.MessageSendListener listener) {
        this.message = message;
        this.listener = listener;
    }

    @Override
    public final void onSuccess(String response) {

        MsgSendResponse resp = null;
        try {
            resp = JsonUtils.fromJson(response, MsgSendResponse.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        final MsgSendResponse resp1 = resp;

        // When parsing fails, the message keeps its old id and is not saved here.
        if (resp1 != null) {
            this.message.setMsgId(resp1.msgId);
            this.message.save();
        }

        if (this.listener != null) {
            // true signals failure, matching onError.
            this.listener.onToggle(resp1 == null);
        }
    }

    @Override
    public final void onError(String error) {
        if (this.listener != null) {
            this.listener.onToggle(true);
        }
    }

}
