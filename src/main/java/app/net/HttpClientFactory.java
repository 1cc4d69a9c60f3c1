package app.net;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Builds the OkHttp clients of the app. Each request passes through ServerSetting.resolve, so the
 * local-server setting reaches every client made here.
 */
public final class HttpClientFactory {

    private HttpClientFactory() {
    }

    public static OkHttpClient createClient() {
        return new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .addInterceptor(chain -> {
                    Request request = chain.request();
                    String url = request.url().toString();
                    String resolved = ServerSetting.resolve(url);
                    if (!resolved.equals(url)) {
                        request = request.newBuilder().url(resolved).build();
                    }
                    return chain.proceed(request);
                })
                .build();
    }
}
