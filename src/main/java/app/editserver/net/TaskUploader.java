/*
 * Uploads an image file, obtains a server token and submits processing tasks for the uploaded
 * image. uploadImage posts the file and returns the fileUrl from the reply. commitTask and
 * commitFullTask send such a URL with a task type, the full variant adding a bt index, and they go
 * through requestToken whenever no token is held in memory. requestToken serves the token from
 * memory, then from SharedPreferences if it is under 30 minutes old, and otherwise requests one
 * from the server. The static serverToken is shared by all callers and reset by clearToken, which
 * the commit reply handlers call on token errors.
 */
package app.editserver.net;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.calvinia.face.app.server.request.CommitFullTaskRequest;
import com.calvinia.face.app.server.request.CommitTaskRequest;
import com.calvinia.face.app.server.request.GenTokenRequest;
import com.s.Se;

import app.fenvinia.AppContextHolder;
import app.util2.JsonUtils;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

/**
 * 上传图片 获取token 提交任务
 */
public final class TaskUploader {

    public interface UploadCallback extends ErrorCallback {
        void uploadSuccess(String imageUrl);
    }

    /**
     * tokenAvailable may run at once on the calling thread when a token is held in memory or
     * storage.
     */
    public interface TokenCallback extends ErrorCallback {
        void tokenAvailable(String token); // 获取token成功
    }

    public interface CommitCallback extends ErrorCallback {
        void commitSuccess(String data);
    }

    public interface TaskCallback extends ErrorCallback {

    }

    /**
     * Static and shared by every caller; null and the empty string both count as no token, since
     * every check uses TextUtils.isEmpty.
     */
    public static String serverToken;

    /**
     * Holder idiom: the instance is created only when InstanceHolder is first used.
     */
    public static final class InstanceHolder {
        public static final TaskUploader instance = new TaskUploader();
    }

    // 清除token
    public static void clearToken() {
        // Setting the stored time to -1 along with the empty token makes requestToken skip the
        // stored copy and request a new token.
        DataPrefs.putString2("server_token", "");
        DataPrefs.setTokenGenTime(-1);
        serverToken = "";
    }

    /**
     * 上传图片到中转目录
     */
    public static void uploadImage(String imagePath, @NonNull UploadCallback callback) {
        if (TextUtils.isEmpty(imagePath)) {
            callback.onError();
            return;
        }
        File imageFile = new File(imagePath);
        if (!imageFile.exists()) {
            callback.onError();
            return;
        }

        ServerApiClient.InstanceHolder.instance.uploadFile("upload/tmp/raw/toonme", imageFile, new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                e.getMessage();
                callback.onError();
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) {
                if (response.isSuccessful()) {
                    // 成功
                    ResponseBody body = response.body();
                    if (body == null) {
                        return;
                    }
                    try {
                        JSONObject obj = new JSONObject(body.string());
                        if (obj.has("resultCode")) {
                            int resultCode = obj.getInt("resultCode");
                            // data is read as a string and parsed again, so fileUrl must sit
                            // inside the data value, not at the top level.
                            if (resultCode == 100 && obj.has("data")) {
                                String dataJson = obj.getString("data");
                                if (!TextUtils.isEmpty(dataJson)) {
                                    JSONObject obj2 = new JSONObject(dataJson);
                                    if (obj2.has("fileUrl")) {
                                        String fileUrl = obj2.getString("fileUrl");
                                        if (!TextUtils.isEmpty(fileUrl)) {
                                            callback.uploadSuccess(fileUrl);
                                            return;
                                        }
                                    }
                                }
                            }
                        }
                        // Any reply that lacks resultCode 100, data or a non-empty fileUrl ends
                        // here.
                        callback.onError();
                    } catch (Exception e) {
                        e.printStackTrace();
                        callback.onError();
                    }
                } else {
                    // 失败
                    response.close();
                    callback.onError();
                }
            }
        });
    }

    public final void commitTask(String url, int taskType, @NonNull CommitCallback callback) {
        if (TextUtils.isEmpty(url)) {
            callback.onError();
            return;
        }

        // With no token in memory the commit waits for requestToken, whose callback calls
        // commitTask again with the same arguments.
        if (TextUtils.isEmpty(serverToken)) {
            requestToken(new CommitTaskTokenCallback(taskType, callback, this, url));
        } else {
            String tokenKey = Se.b(serverToken);

            CommitTaskRequest request = new CommitTaskRequest();
            request.img = url;
            request.tt = taskType;
            request.pf = 2;
            request.locale = AppContextHolder.getLocale();

            String body = JsonUtils.toJson(request);
            String body2 = Se.a(body);
            // The reply goes to CommitTaskCallback, which may clear the token and resubmit once on
            // a token error.
            ServerApiClient.InstanceHolder.instance.postJson("toonme/toonme", body2, tokenKey, new CommitTaskCallback(taskType, callback, this, url));
        }
    }

    /**
     * Same flow as commitTask, plus the bt index, with replies handled by CommitFullTaskCallback.
     */
    public final void commitFullTask(String url, int taskType, int bestFaceIndex, @NonNull CommitCallback callback) {
        if (TextUtils.isEmpty(url)) {
            callback.onError();
            return;
        }

        if (TextUtils.isEmpty(serverToken)) {
            requestToken(new CommitFullTokenCallback(taskType, bestFaceIndex, callback, this, url));
        } else {
            String tokenKey = Se.b(serverToken);

            CommitFullTaskRequest request = new CommitFullTaskRequest();
            request.img = url;
            request.tt = taskType;
            request.bt = bestFaceIndex;
            request.pf = 2;
            request.locale = AppContextHolder.getLocale();

            String body = JsonUtils.toJson(request);
            String body2 = Se.a(body);
            ServerApiClient.InstanceHolder.instance.postJson("toonme/toonme2", body2, tokenKey, new CommitFullTaskCallback(taskType, bestFaceIndex, callback, this, url));
        }
    }

    /**
     * 优先使用内存或本地缓存的token（30分钟内有效），否则重新请求
     */
    public final void requestToken(TokenCallback tokenCallback) {
        if (!TextUtils.isEmpty(serverToken)) {
            tokenCallback.tokenAvailable(serverToken);
        } else {
            long tokenGenTime = DataPrefs.getPrefs().getLong("server_token_gen_time", -1);
            String token = DataPrefs.getPrefs().getString("server_token", "");
            // Example: a token stored 20 minutes ago gives 1,200,000 ms, under the 30-minute limit
            // of 1,800,000 ms, so it is copied into memory and reused without a request.
            if (System.currentTimeMillis() - tokenGenTime < 30 * 60 * 1000 && !TextUtils.isEmpty(token)) {
                serverToken = token;
                tokenCallback.tokenAvailable(serverToken);
            } else {
                GenTokenRequest request = new GenTokenRequest();
                request.appid = "YOUR_APP_ID";

                StringBuilder builder = new StringBuilder();
                String userId = DataPrefs.getPrefs().getString("user_id_key", "");
                // The user id is generated once and stored, so later token requests send the same
                // id.
                if (TextUtils.isEmpty(userId)) {
                    userId = UUID.randomUUID().toString().replace("-", "");
                    DataPrefs.putString2("user_id_key", userId);
                }
                // authKey is the user id, then a fixed string, then the current time in
                // milliseconds, so each request's key differs.
                builder.append(userId);
                builder.append("YOUR_AUTH_KEY_SALT");
                builder.append(System.currentTimeMillis());
                request.authKey = builder.toString();

                String body = JsonUtils.toJson(request);
                String body2 = Se.a(body);
                // Only reached when the stored token is empty or too old; the reply goes to
                // TokenResponseCallback along with the caller's callback.
                ServerApiClient.InstanceHolder.instance.postJson("token/generate2", body2, token, new TokenResponseCallback(this, tokenCallback));
            }
        }
    }
}
