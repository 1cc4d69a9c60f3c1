/*
 * OkHttp callback for ApiClient.post. A successful response body is parsed into HttpResponse, and
 * its data field is passed through AppUtils.decryptWithBillingKey before it goes to onSuccess.
 * Other outcomes end in onError with a fixed message or the status message. The listener may be
 * null, and every call to it is guarded.
 */
package app.http;

import com.prilaren.feedback.http.response.HttpResponse;

import java.io.IOException;

import app.util.AppUtils;
import app.util2.JsonUtils;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public final class PostCallback implements Callback {
    public final ApiClient.ResponseListener listener;

    public PostCallback(ApiClient.ResponseListener responseListener) {
        listener = responseListener;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        if (listener != null) {
            listener.onError("请求发送失败");
        }
        e.printStackTrace();
    }

    @Override
    public void onResponse(Call call, Response response) {
        if (response.isSuccessful()) {
            HttpResponse baseResp = null;
            try {
                // Parsing and decryption share one try block, so an exception from either is only
                // printed, and the finally block decides the outcome.
                baseResp = JsonUtils.fromJson(response.body().string(),
                        HttpResponse.class);
                baseResp.data = AppUtils.decryptWithBillingKey(baseResp.data);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // onSuccess is called only when both the parsed response and its data are
                // non-null. Otherwise the listener gets the parse-failure message.
                if (baseResp != null && baseResp.data != null) {
                    if (listener != null) {
                        listener.onSuccess(baseResp.data);
                    }
                } else {
                    if (listener != null) {
                        listener.onError("响应解析失败");
                    }
                }
            }
        } else {
            // The status message is held on the Response itself, so it can still be read after
            // close.
            response.close();
            if (listener != null) {
                listener.onError(response.message());
            }
        }
    }
}
