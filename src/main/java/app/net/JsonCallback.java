/*
 * Turns an OkHttp response into the type named by responseType and delivers it to a
 * ResponseCallback. Network failures and non-success status codes are first reported to CdnManager
 * with the url, using -1 as the code when there is no HTTP status. Every failure path then ends in
 * HttpUtil.notifyError.
 */
package app.net;

import androidx.annotation.NonNull;

import app.cdn.CdnManager;
import app.net.HttpUtil.ResponseCallback;
import app.json.TypeToken;
import app.util2.JsonUtils;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

public final class JsonCallback implements Callback {
    public final String url;
    public final ResponseCallback callback;
    public final TypeToken responseType;

    @Override
    public final void onFailure(@NonNull Call call, @NonNull IOException e) {
        CdnManager.getInstance().reportError(e, -1, url);
        HttpUtil.notifyError(e, callback);
    }

    @Override
    public final void onResponse(@NonNull Call call, @NonNull Response response) {
        // When response.isSuccessful() is false the status in response.code() is reported, and the else branch
        // below then sends the error to the callback.
        if (!response.isSuccessful()) {
            CdnManager.getInstance().reportError(null, response.code(), url);
        }
        ResponseBody body = response.body();
        ResponseCallback callback = this.callback;
        if (body != null && response.isSuccessful()) {
            try {
                // string() reads the whole body into memory and closes it, so this path needs no
                // separate close.
                String json = body.string();
                TypeToken responseType = this.responseType;
                Type type = responseType.rawType;
                Object result;
                // Types are matched by raw type identity. String keeps the text as is, and
                // JSONObject or JSONArray parse it directly; for example, "[1,2]" with JSONArray
                // gives a two-element array. Any other type goes to JsonUtils.
                if (type == String.class) {
                    result = json;
                } else if (type == JSONObject.class) {
                    result = new JSONObject(json);
                } else if (type == JSONArray.class) {
                    result = new JSONArray(json);
                } else {
                    result = JsonUtils.fromJsonType(json, responseType);
                }
                callback.onSuccess(result);
            } catch (Exception e) {
                HttpUtil.notifyError(e, callback);
            }
        } else {
            // Reached both for a null body and when response.isSuccessful() is false, with the same message
            // either way.
            if (body != null) {
                // Closing releases the connection when the body is left unread.
                body.close();
            }
            HttpUtil.notifyError(new NullPointerException("Response body is Null"), callback);
        }
    }

    public JsonCallback(TypeToken responseType, ResponseCallback callback, String url) {
        this.url = url;
        this.callback = callback;
        this.responseType = responseType;
    }
}
