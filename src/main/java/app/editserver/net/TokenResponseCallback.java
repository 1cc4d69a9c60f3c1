/*
 * Turns the token request's HTTP reply into one call on the TaskUploader.TokenCallback, made on
 * OkHttp's callback thread. A usable token is written to TaskUploader.serverToken and DataPrefs
 * before tokenAvailable runs. Every other path ends in onError, including the -104 case, which
 * only clears the stored token first.
 */
package app.editserver.net;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.io.IOException;

import app.util.AppUtils;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

/**
 * Reads the "token/generate2" reply: resultCode 100 with data that decrypts to {"token": ...}
 * stores the token in memory and in DataPrefs with its time, then hands it on. -104 clears the
 * stored token. Every other outcome calls onError.
 */
public final class TokenResponseCallback implements Callback {

    public final TaskUploader uploader;
    public final TaskUploader.TokenCallback callback;

    public TokenResponseCallback(TaskUploader uploader, TaskUploader.TokenCallback callback) {
        this.uploader = uploader;
        this.callback = callback;
    }

    @Override
    public void onFailure(@NonNull Call call, @NonNull IOException e) {
        callback.onError();
    }

    @Override
    public void onResponse(@NonNull Call call, @NonNull Response response) {
        ResponseBody body = response.body();
        // An unsuccessful status or a missing body ends here; a body that exists is closed because
        // it will not be read.
        if (!response.isSuccessful() || body == null) {
            if (body != null) body.close();
            callback.onError();
            return;
        }
        // body.string() reads the whole body and closes it, so the paths below need no explicit
        // close.
        try {
            JSONObject obj = new JSONObject(body.string());
            int resultCode = obj.optInt("resultCode");
            // optString gives an empty string for a missing key, so code 100 without data also
            // falls through to onError.
            if (resultCode == 100 && !TextUtils.isEmpty(obj.optString("data"))) {
                String decrypted = AppUtils.decryptString(obj.getString("data"));
                if (!TextUtils.isEmpty(decrypted)) {
                    String token = new JSONObject(decrypted).optString("token");
                    if (!TextUtils.isEmpty(token)) {
                        // Stored before the callback so that code run from tokenAvailable already
                        // sees the new token and its time.
                        TaskUploader.serverToken = token;
                        DataPrefs.putString2("server_token", token);
                        DataPrefs.setTokenGenTime(System.currentTimeMillis());
                        callback.tokenAvailable(token);
                        return;
                    }
                }
            } else if (resultCode == -104) {
                TaskUploader.clearToken();
            }
        } catch (Exception e) {
            // Malformed JSON or a failed decryption is only logged, then reported by the onError
            // below.
            e.printStackTrace();
        }
        callback.onError();
    }
}
