/*
 * Reports the result of ending a conversation bout to a TalkManager.BoutEndHandler. Any successful
 * response, whose body is ignored, reports true; an error is logged and reports false.
 */
package app.feedback.sync;

import android.util.Log;

import com.prilaren.feedback.message.TalkManager;

import app.http.ApiClient;
import callback.BoutEndListener;

public final class BoutEndCallback implements ApiClient.ResponseListener {

    public final BoutEndListener listener;

    public BoutEndCallback(TalkManager.BoutEndHandler listener) {
        this.listener = listener;
    }

    @Override
    public final void onSuccess(String response) {

        if (this.listener != null) {
            ((TalkManager.BoutEndHandler) this.listener).onBoutEnd(true);
        }

    }

    @Override
    public final void onError(String error) {

        Log.e("MessageManager", "sendBoutEnd error");
        if (this.listener != null) {
            ((TalkManager.BoutEndHandler) this.listener).onBoutEnd(false);
        }
    }

}
