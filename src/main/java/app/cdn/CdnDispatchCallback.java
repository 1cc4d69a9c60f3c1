/*
 * Handles the response to the dispatch-file request started by CdnVersionCallback. A JSON body
 * naming both a dispatch host and a src host becomes a new endpoint on the manager. A request
 * error, a missing key, an empty value or a parse failure reapplies the current endpoint instead.
 */
package app.cdn;

import android.text.TextUtils;

import app.http.ApiClient;

import org.json.JSONException;
import org.json.JSONObject;

public final class CdnDispatchCallback implements ApiClient.ResponseListener {

    public final CdnManager manager;
    public final CdnManager.CdnCallback listener;

    public CdnDispatchCallback(CdnManager manager, CdnCallbackImpl callback) {
        this.manager = manager;
        this.listener = callback;
    }

    @Override
    public final void onError(String error) {
        // Rebuilds the URLs from the unchanged current endpoint, so a failed request leaves the
        // CDN choice as it was.
        manager.switchEndpoint(manager.currentEndpoint);
    }

    @Override
    public final void onSuccess(String text) {
        if (listener != null) {
            CdnManager callBackImpl = ((CdnCallbackImpl) listener).manager;
            JSONObject json = null;
            try {
                json = new JSONObject(text);
                boolean validJson = json.has("dispatch") && json.has("src");
                if (validJson) {
                    String dispatch = json.getString("dispatch");
                    String src = json.getString("src");
                    if (!TextUtils.isEmpty(dispatch) && !TextUtils.isEmpty(src)) {
                        callBackImpl.saveDispatchUrls(String.format("https://%s/", dispatch),
                                String.format("https://%s/", src));
                    } else {
                        callBackImpl.switchEndpoint(callBackImpl.currentEndpoint);
                    }
                } else {
                    callBackImpl.switchEndpoint(callBackImpl.currentEndpoint);
                }
            } catch (JSONException e) {
                callBackImpl.switchEndpoint(callBackImpl.currentEndpoint);
                e.printStackTrace();
            }
        }
    }

}
