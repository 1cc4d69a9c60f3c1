package app.editserver.net;

import java.io.File;

import app.net.HttpClientFactory;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Calls of the cartoon (ArtBreeder) server. Paths are relative to BASE_URL; app.net.ServerSetting
 * can point them at a local server. The answers go to the OkHttp callbacks on OkHttp's threads.
 */
public final class ServerApiClient {

    public static final String BASE_URL = "https://toon.server.example/";

    public static final class InstanceHolder {
        public static final ServerApiClient instance = new ServerApiClient();
    }

    public final OkHttpClient client = HttpClientFactory.createClient();

    /**
     * Uploads file as the multipart part "file" to path, e.g. "upload/tmp/raw/toonme".
     */
    public void uploadFile(String path, File file, Callback callback) {
        RequestBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(),
                        RequestBody.create(file, MediaType.parse("application/octet-stream")))
                .build();
        Request request = new Request.Builder().url(BASE_URL + path).post(body).build();
        client.newCall(request).enqueue(callback);
    }

    /**
     * Posts the encoded request body; token goes in the "token" header (may be empty).
     */
    public void postJson(String path, String body, String token, Callback callback) {
        Request request = new Request.Builder()
                .url(BASE_URL + path)
                .header("token", token == null ? "" : token)
                .post(RequestBody.create(body == null ? "" : body, MediaType.parse("application/json; charset=utf-8")))
                .build();
        client.newCall(request).enqueue(callback);
    }

    /**
     * Asks the server to delete an uploaded temporary file (its fileUrl) and what was made from it.
     */
    public void clearTmpServer(String fileUrl, Callback callback) {
        RequestBody body = new FormBody.Builder().add("file", fileUrl == null ? "" : fileUrl).build();
        Request request = new Request.Builder().url(BASE_URL + "upload/tmp/delete").post(body).build();
        client.newCall(request).enqueue(callback);
    }
}
