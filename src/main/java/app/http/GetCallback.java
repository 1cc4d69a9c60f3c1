/*
 * OkHttp callback for ApiClient.get that turns a response into a listener call. Transport failures
 * and unsuccessful statuses become onError, and a successful status with a body passes the body
 * text to onSuccess.
 */
package app.http;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class GetCallback implements Callback {
    public final ApiClient.ResponseListener listener;

    public GetCallback(ApiClient.ResponseListener responseListener) {
        this.listener = responseListener;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        listener.onError("请求失败");
    }

    @Override
    public void onResponse(Call call, Response response) {
        if (response.isSuccessful()) {
            try {
                ResponseBody body = response.body();
                if (body != null) {
                    // Exceptions from reading the body, and from the listener's own onSuccess, are
                    // caught and turned into onError.
                    listener.onSuccess(body.string());
                }
            } catch (Exception e) {
                listener.onError("响应解析失败");
            } finally {
                try {
                    response.close();
                } catch (Exception ignored) {
                }
            }
        } else {
            try {
                // Reports the HTTP status message, then closes the response.
                listener.onError(response.message());
            } finally {
                response.close();
            }
        }
    }
}
