/*
 * Sends asynchronous HTTP requests through one OkHttpClient shared by the INSTANCE singleton. get
 * enqueues a plain GET and reports through GetCallback. post serializes a parameter map to JSON,
 * encrypts it and Base64-encodes it. It then sends the result as the data field of a multipart
 * form and reports through PostCallback.
 */
package app.http;

import android.util.Base64;

import com.android.billingclient.api.b0_2;
import com.fasterxml.jackson.core.JsonProcessingException;

import java.util.HashMap;

import app.util.AppUtils;
import app.util2.JsonUtils;
import app.net.HttpClientFactory;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.internal.connection.RealCall;
import okhttp3.MultipartBody;

public final class ApiClient {
    public static final ApiClient INSTANCE = new ApiClient();
    public final OkHttpClient client = HttpClientFactory.createClient();

    public void get(String url, ResponseListener resListener) {
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        builder.method("GET", null);
        Request request = builder.build();
        // Building RealCall directly with forWebSocket false matches what client.newCall produces.
        // enqueue returns at once and the callback runs later on OkHttp's dispatcher.
        RealCall call = new RealCall(client, request, false);
        call.enqueue(new GetCallback(resListener));
    }

    public void post(String url, HashMap params, ResponseListener resListener) {
        String deJson = null;
        try {
            deJson = JsonUtils.mapper.writeValueAsString(params);
        } catch (JsonProcessingException e) {
            // A serialization failure goes to the listener, and no request is sent.
            resListener.onError("参数构造失败");
            return;
        }

        String deKey = b0_2.j;
        byte[] enData = null;
        String enJson = null;
        // Encryption is attempted only when the JSON and both b0_2 fields are non-null; otherwise
        // enJson stays null. Exceptions thrown during encryption are swallowed.
        if ((deJson != null) && (deKey != null) && (b0_2.a != null)) {
            try {
                enData = AppUtils.desEncrypt(deJson.getBytes("utf-8"),
                        deKey.getBytes("utf-8"));
            } catch (Exception ignored) {
            }
            // NO_WRAP keeps the Base64 text on one line with no trailing newline.
            enJson = Base64.encodeToString(enData, Base64.NO_WRAP);
        }

        MultipartBody.Builder bodyBuilder = new MultipartBody.Builder();
        bodyBuilder.setType(MultipartBody.FORM);
        bodyBuilder.addFormDataPart("data", enJson);
        MultipartBody reBody = bodyBuilder.build();

        Request.Builder builder = new Request.Builder();
        builder.url(url);
        builder.method("POST", reBody);
        Request request = builder.build();
        RealCall call = new RealCall(client, request, false);
        call.enqueue(new PostCallback(resListener));
    }

    public interface ResponseListener {
        void onSuccess(String response);

        void onError(String msg);
    }
}
