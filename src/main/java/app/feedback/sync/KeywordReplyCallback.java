/*
 * Parses a keyword reply list response and passes it to a KeywordCallbackAdapter, with the failure
 * flag derived from whether parsing produced a list.
 */
package app.feedback.sync;

import com.prilaren.feedback.http.response.KeywordReply;

import java.util.List;

import app.http.ApiClient;
import app.util2.JsonUtils;
import callback.KeywordReplyListener;

public final class KeywordReplyCallback implements ApiClient.ResponseListener {

    public final KeywordReplyListener listener;

    public KeywordReplyCallback(KeywordCallbackAdapter listener) {
        this.listener = listener;
    }

    @Override
    public final void onSuccess(String response) {

        List<KeywordReply> keywordReplies = null;

        try {
            keywordReplies = JsonUtils.fromJsonType(response, new KeywordReplyListToken());
        } catch (Exception e) {
            e.printStackTrace();
        }

        final List<KeywordReply> resps = keywordReplies;

        if (this.listener != null) {
            ((KeywordCallbackAdapter) this.listener).onResult(resps, resps == null);
        }
    }

    @Override
    public final void onError(String error) {
        if (this.listener != null) {
            ((KeywordCallbackAdapter) this.listener).onResult(null, true);
        }
    }
}
