/*
 * Issues asynchronous GET requests through OkHttp and hands each response to JsonCallback.
 * JsonCallback converts the body to the type in typeToken and calls onSuccess or onError. Any
 * failure ends in notifyError.
 */
package app.net;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calvinia.face.app.http.resposeBean.ResponseBase;
import com.calvinia.face.app.http.resposeBean.ResponseBean;

import app.cdn.CdnManager;
import app.json.TypeToken;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.internal.connection.RealCall;

public final class HttpUtil {

    /**
     * A null callback is ignored. onError takes no arguments, so the exception and its message
     * never reach the caller.
     */
    public static <T> void notifyError(Exception e, @Nullable ResponseCallback<T> callback) {
        if (callback == null) {
            return;
        }
        new ResponseBean(ResponseBase.ERROR.getResultCode(), e.getMessage());
        callback.onError();
    }

    public static void get(TypeToken typeToken, @NonNull ResponseCallback callback, String url) {
        try {
            OkHttpClient client = HttpClientFactory.createClient();
            Request.Builder builder = new Request.Builder();
            builder.url(url);
            builder.method("GET", null);
            builder.addHeader("User-Agent", CdnManager.getInstance().getUserAgent());
            // enqueue returns at once. JsonCallback runs later on an OkHttp dispatcher thread, so
            // callbacks arrive off the caller's thread.
            new RealCall(client, builder.build(), false).enqueue(new JsonCallback(typeToken, callback, url));
        } catch (Exception e) {
            notifyError(e, callback);
        }
    }

    public interface ResponseCallback<T> {
        void onSuccess(T t);
        void onError();
    }

}
