/*
 * Stores the keyword list response on the TalkManager held by a ManagerHolder: the parsed list of
 * strings on success, and null when parsing throws or the request errors.
 */
package app.feedback.sync;

import android.util.Log;

import java.util.List;

import app.http.ApiClient;
import app.util2.JsonUtils;
import callback.KeywordListListener;

public final class KeywordListCallback implements ApiClient.ResponseListener {

    public final KeywordListListener manager;

    public KeywordListCallback(ManagerHolder manager) {
        this.manager = manager;
    }

    @Override
    public final void onSuccess(String response) {

        List<String> keywords = null;
        try {
            keywords = JsonUtils.fromJsonType(response, new StringListToken());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (this.manager != null) {
            ((ManagerHolder) this.manager).manager.keywordList = keywords;
        }
    }

    @Override
    public final void onError(String error) {
        Log.e("MessageManager", "onError: 关键词列表加载失败");
        if (this.manager != null) {
            ((ManagerHolder) this.manager).manager.keywordList = null;
        }
    }
}
