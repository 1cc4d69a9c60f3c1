package app.editserver.net;

import androidx.annotation.NonNull;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * HTTP callback that reports only failures: a failed call or an unsuccessful response ends in the
 * listener's onError; a successful response is closed and nothing else happens.
 */
public final class FailureOnlyCallback implements Callback {

    public final ErrorCallback listener;

    public FailureOnlyCallback(ErrorCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onFailure(@NonNull Call call, @NonNull IOException e) {
        listener.onError();
    }

    @Override
    public void onResponse(@NonNull Call call, @NonNull Response response) {
        boolean ok = response.isSuccessful();
        response.close();
        if (!ok) {
            listener.onError();
        }
    }
}
