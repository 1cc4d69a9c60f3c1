/*
 * Parses the auto-reply response and hands it to an AutoReplyHandler whose first argument flags
 * failure: true with a null reply when parsing throws or the request errors, and false with the
 * parsed reply otherwise.
 */
package app.feedback.sync;

import android.util.Log;

import com.prilaren.feedback.http.response.AutoReplyResponse;
import com.prilaren.feedback.message.AutoReplyHandler;

import app.http.ApiClient;
import app.util2.JsonUtils;
import callback.AutoReplyListener;

public final class AutoReplyCallback implements ApiClient.ResponseListener {

    public final AutoReplyListener listener;

    public AutoReplyCallback(AutoReplyHandler listener) {
        this.listener = listener;
    }

    @Override
    public final void onSuccess(String response) {

        AutoReplyResponse reply = null;
        try {
            // A parse exception is only printed; reply stays null and is reported below as a
            // failure.
            reply = JsonUtils.fromJson(response, AutoReplyResponse.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        final AutoReplyResponse reply1 = reply;

        if (this.listener != null) {
            ((AutoReplyHandler) this.listener).onResult(reply1 == null, reply1);
        }

    }

    @Override
    public final void onError(String error) {

        Log.e("MessageManager", "loadAutoReplayMessages err=" + error);
        if (listener != null) {
            ((AutoReplyHandler) listener).onResult(true, null);
        }
    }

}
