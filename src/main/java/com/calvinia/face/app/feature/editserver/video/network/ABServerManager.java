/*
 * Manages the app's calls to the editing server: it keeps an access token, uploads images, submits
 * transition and infer tasks, and deletes a user's server data, reporting results through the
 * callback interfaces declared here. The token is held in the static TOKEN_CACHE and in
 * preferences together with a creation time; updateToken fills both and clearToken empties both.
 * Each commit method first checks the task's photos, and if TOKEN_CACHE is empty it fetches a
 * token and then calls itself again. The request JSON is passed through Se.a and the cached token
 * through Se.b before postJson. A reply counts as success only when the HTTP status is successful,
 * resultCode equals RES_CODE_SUCCESS and the expected data field is non-empty; a NO_AUTH or
 * TOKEN_INVALID reply to a commit clears the token and resubmits at most once per callback,
 * tracked in TOKEN_RETRIED.
 */
package com.calvinia.face.app.feature.editserver.video.network;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import app.editserver.net.DataPrefs;
import app.editserver.net.ErrorCallback;
import app.editserver.net.ServerApiClient;
import app.fenvinia.AppContextHolder;
import app.util.AppUtils;
import app.util2.JsonUtils;

import com.calvinia.face.app.server.request.GenTokenRequest;
import com.s.Se;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class ABServerManager {

    private static final String TAG = "ABServerManager";

    /**
     * Lifetime of a stored token: 30 * 60 * 1000 = 1,800,000 ms. updateToken reuses the preference
     * token only while fewer milliseconds than this have passed since its recorded creation time.
     */
    private static final long ONE_TIME_DURATION = 30 * 60 * 1000;   // 30分钟缓存时间
    private static final String SP_TOKEN_KEY = "server_token";
    private static final String SP_GEN_TOKEN_TIME_KEY = "server_token_gen_time";
    private static final String SP_USER_ID_KEY = "user_id_key";
    private static final String ASSETS_TOKEN = "YOUR_ASSETS_TOKEN";
    /**
     * 内存token缓存
     */
    static String TOKEN_CACHE;

    /**
     * Commit callbacks whose task was already resubmitted once after a token error.
     */
    private static final Set<CommitTaskCallback> TOKEN_RETRIED = Collections.synchronizedSet(
            Collections.newSetFromMap(new WeakHashMap<CommitTaskCallback, Boolean>()));

    /**
     * 服务器返回解码
     */
    public static final int RES_CODE_SUCCESS = 100;
    /**
     * 服务器返回解码
     */
    public static final int RES_CODE_WAIT = -204;

    private static final int RES_CODE_SERVER_ERROR = -101; //内部异常
    private static final int RES_CODE_INVALID_INPUT = -102; //参数 不正确
    private static final int RES_CODE_FILE_EMPTY = -103;
    /**
     * deleteServerFile reports this value for every failure path, including a missing token, a
     * network error and any server resultCode other than RES_CODE_SUCCESS.
     */
    private static final int RES_CODE_FAIL = -105;
    /**
     * In updateToken this code clears the stored token; in the commit methods, like
     * RES_CODE_TOKEN_INVALID, it starts one token refresh and resubmission.
     */
    private static final int RES_CODE_NO_AUTH = -104;
    private static final int RES_CODE_TOKEN_INVALID = -106; //token过期
    private static final int RES_CODE_DEL_FILE_CANNOT = -102;
    private static final int RES_CODE_DEL_FILE_NOT_EXITS = -103;
    private static final int RES_CODE_DEL_FILE_FAILE = -105;
    private static final int RES_CODE_GPU_ID_ERROR = -109; //算力分配异常

    /**
     * The constructor is private, so the only instance is the one created in Holder.
     */
    private ABServerManager() {
    }

    /**
     * Holder.instance is created when the JVM initialises Holder, which happens on first access,
     * so this needs no locking of its own.
     */
    public static ABServerManager getInstance() {
        return Holder.instance;
    }

    /**
     * Lazy holder: class initialisation creates the single ABServerManager the first time Holder
     * is touched.
     */
    public static class Holder {
        public static ABServerManager instance = new ABServerManager();

        private Holder() {
        }
    }

    /**
     * In the code shown, tokenAvailable is only called with a non-empty token, either TOKEN_CACHE
     * or the non-empty preference token.
     */
    public interface UpdateTokenCallback extends ErrorCallback {
        void tokenAvailable(String token);

        @Override
        void onError();
    }

    public interface UploadFileCallback extends ErrorCallback {
        void uploadSuccess(String fileUrl);

        @Override
        void onError();
    }

    /**
     * commitSuccess receives the non-empty "data" string of the server reply, which the commit
     * methods treat as the task id.
     */
    public interface CommitTaskCallback extends ErrorCallback {
        void commitSuccess(String taskId);

        @Override
        void onError();
    }

    public interface CancelTaskCallback extends ErrorCallback {
        void onCancelSuccess(String taskId);

        @Override
        void onError();
    }


    /**
     * Returns a per-install id kept in preferences. On first call it is created from a random UUID
     * with its hyphens removed, 36 characters becoming 32, and stored so later calls return the
     * same value.
     */
    private String getUserId() {
        String uid = DataPrefs.getPrefs().getString(SP_USER_ID_KEY, "");
        if (TextUtils.isEmpty(uid)) {
            uid = UUID.randomUUID().toString().replace("-", "");
            DataPrefs.putString2(SP_USER_ID_KEY, uid);
        }
        return uid;
    }

    /**
     * 服务器上传删除接口
     */
    public interface DeleteUserDataCallback extends ErrorCallback {
        /**
         * Receives either RES_CODE_SUCCESS or RES_CODE_FAIL, never the raw server code, because
         * deleteServerFile maps every other result to RES_CODE_FAIL.
         */
        void onDeleteCallback(int resultCode);

        @Override
        void onError();
    }

    /**
     * 删除服务器 用户相关资源
     */
    public void deleteServerFile(String token, DeleteUserDataCallback deleteUserDataCallback) {
        // A null or empty token reports RES_CODE_FAIL at once, without a request. A successful
        // HTTP reply counts as success only when the resultCode in its body is RES_CODE_SUCCESS.
        if (TextUtils.isEmpty(token)) {
            if (deleteUserDataCallback != null) {
                deleteUserDataCallback.onDeleteCallback(RES_CODE_FAIL);
            }

            return;
        }
        // The token is handed straight to ServerApiClient here; unlike the commit methods, it is
        // not passed through Se.b and TOKEN_CACHE is not consulted.
        ServerApiClient.InstanceHolder.instance.clearTmpServer(token, new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                if (deleteUserDataCallback != null) {
                    deleteUserDataCallback.onDeleteCallback(RES_CODE_FAIL);
                }
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) {
                // The unsuccessful response is closed before reporting failure so its connection
                // is released; the success path releases it by reading the body with string().
                if (!response.isSuccessful()) {
                    response.close();
                    if (deleteUserDataCallback != null) {
                        deleteUserDataCallback.onDeleteCallback(RES_CODE_FAIL);
                    }
                    return;
                }
                ResponseBody body = response.body();
                if (body != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(body.string());
                        // optInt falls back to RES_CODE_FAIL when "resultCode" is absent or not a
                        // number, so such a reply is reported as failure.
                        int resultCode = jsonObject.optInt("resultCode", RES_CODE_FAIL);
                        if (deleteUserDataCallback != null) {
                            deleteUserDataCallback.onDeleteCallback(resultCode == RES_CODE_SUCCESS ? RES_CODE_SUCCESS : RES_CODE_FAIL);
                        }
                    } catch (Exception e) {
                        if (deleteUserDataCallback != null) {
                            deleteUserDataCallback.onDeleteCallback(RES_CODE_FAIL);
                        }
                    }
                }
            }
        });
    }


    /**
     * 获取服务器 访问token 网络请求方式
     */
    public void updateToken(@NonNull UpdateTokenCallback genTokenCallback) {

        // Lookup order: memory cache first, then the preference token if it is still fresh, and a
        // network request only when both fail. A non-empty TOKEN_CACHE is returned without any age
        // check.
        if (!TextUtils.isEmpty(TOKEN_CACHE)) {
            genTokenCallback.tokenAvailable(TOKEN_CACHE);
            return;
        }

        //检查token 是否过期，未过期则直接从本地获取
        long tokenGenTime = DataPrefs.getPrefs().getLong(SP_GEN_TOKEN_TIME_KEY, -1);
        String localToken = DataPrefs.getPrefs().getString(SP_TOKEN_KEY, "");
        // With no recorded time the default -1 makes the difference larger than the lifetime, so a
        // request is made. Example: a token created 600,000 ms ago is below 1,800,000 ms and, if
        // non-empty, is reused; at 1,800,000 ms or more, or with an empty token, a new one is
        // requested.
        if (System.currentTimeMillis() - tokenGenTime >= ONE_TIME_DURATION || TextUtils.isEmpty(localToken)) {
            // 请求网络

            //AA77 申请token
            GenTokenRequest request = new GenTokenRequest();
            request.appid = "YOUR_APP_ID";
            // The auth key joins the per-install user id, a fixed salt and the current time in
            // milliseconds, so each request carries a different key.
            request.authKey = getUserId() + "YOUR_AUTH_KEY_SALT" + System.currentTimeMillis();
            String json = JsonUtils.toJson(request);
            // The serialized request is passed through Se.a before posting, the same as every JSON
            // body this class posts.
            String encryptRequest = Se.a(json);
            // The stale or empty preference token is passed as the token argument of this request.
            ServerApiClient.InstanceHolder.instance.postJson("token/generate2", encryptRequest, localToken, new Callback() {
                @Override
                public void onFailure(@NonNull Call call, @NonNull IOException e) {
                    genTokenCallback.onError();

                }

                @Override
                public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                    if (!response.isSuccessful()) {
                        response.close();
                        genTokenCallback.onError();
                        return;
                    }
                    ResponseBody body = response.body();
                    if (body != null) {
                        try {
                            JSONObject jsonObject = new JSONObject(body.string());
                            // A new token is accepted only if every nested check passes:
                            // resultCode is SUCCESS, "data" is non-empty, it decrypts to non-empty
                            // JSON, and that JSON holds a non-empty "token". Any failed check
                            // falls through to the onError below.
                            if (jsonObject.has("resultCode")) {
                                int resultCode = jsonObject.getInt("resultCode");
                                // Only SUCCESS and NO_AUTH are handled specially; NO_AUTH first
                                // wipes the stored token so the next call starts from scratch, and
                                // any other code reaches onError.
                                if (resultCode == RES_CODE_SUCCESS) {
                                    //如果 generate token 成功
                                    if (jsonObject.has("data")) {
                                        String data = jsonObject.getString("data");
                                        if (!TextUtils.isEmpty(data)) {
                                            //	更上层数据解码
                                            String decryptData = AppUtils.decryptString(data);

                                            //获得data 数据
                                            if (!TextUtils.isEmpty(decryptData)) {
                                                JSONObject dee = new JSONObject(decryptData);
                                                if (dee.has("token")) {
                                                    String token = dee.getString("token");
                                                    if (!TextUtils.isEmpty(token)) {
                                                        //将token 缓存在 sp 文件中
                                                        TOKEN_CACHE = token;
                                                        DataPrefs.putString2(SP_TOKEN_KEY, token);
                                                        //将 token 的生成时间保存下来
                                                        DataPrefs.setTokenGenTime(System.currentTimeMillis());

                                                        genTokenCallback.tokenAvailable(TOKEN_CACHE);
                                                        return;
                                                    }
                                                }

                                            }

                                        }

                                    }
                                } else if (resultCode == RES_CODE_NO_AUTH) {
                                    //没有合法的权限调用该接口，或者无效的 accessToken
                                    clearToken();
                                    genTokenCallback.onError();
                                    return;
                                }

                            }
                            // Reached when any check above fails or the resultCode is neither
                            // SUCCESS nor NO_AUTH.
                            genTokenCallback.onError();

                        } catch (JSONException e) {
                            // Only JSONException is caught here; a failure while reading the body
                            // leaves through the IOException declared on onResponse.
                            e.printStackTrace();
                            genTokenCallback.onError();
                        }
                    }
                }
            });


        } else {
            // A fresh preference token is copied into TOKEN_CACHE, so later commit calls skip the
            // token request.
            TOKEN_CACHE = localToken;
            genTokenCallback.tokenAvailable(localToken);
        }


    }

    public void debugUpdateToken(@NonNull UpdateTokenCallback genTokenCallback) {
    }

    /**
     * Every token refresh before a commit goes through this method, which only delegates to
     * updateToken.
     */
    private void performRequestAfterUpdateToken(UpdateTokenCallback updateTokenCallback) {
        updateToken(updateTokenCallback);
    }

    /**
     * Empties the preference token, resets the creation time to -1 and clears TOKEN_CACHE, so the
     * next updateToken has to request a new token from the server.
     */
    public void clearToken() {
        DataPrefs.putString2(SP_TOKEN_KEY, "");
        DataPrefs.setTokenGenTime(-1);
        TOKEN_CACHE = "";
    }

    /**
     * 上传图片文件
     *
     * @param localPath
     * @param uploadFileCallback
     */
    public void uploadImageFile(String localPath, @NonNull UploadFileCallback uploadFileCallback) {
        // A null or empty path, or a path with no existing file, fails at once without any network
        // call.
        if (localPath == null || localPath.length() == 0) {
            uploadFileCallback.onError();
            return;
        }
        File localFile = new File(localPath);
        if (!localFile.exists()) {
            uploadFileCallback.onError();
            return;
        }
        // On success the reply's "data" field holds a JSON string whose "fileUrl" is returned to
        // the caller.
        ServerApiClient.InstanceHolder.instance.uploadFile("upload/tmp/raw/artbreeder", localFile, new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                uploadFileCallback.onError();
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) {
                if (!response.isSuccessful()) {
                    response.close();
                    uploadFileCallback.onError();
                    return;
                }
                ResponseBody body = response.body();
                if (body != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(body.string());

                        if (jsonObject.has("resultCode")) {
                            int resultCode = jsonObject.getInt("resultCode");
                            if (RES_CODE_SUCCESS == resultCode) {
                                if (jsonObject.has("data")) {
                                    String data = jsonObject.getString("data");
                                    if (!TextUtils.isEmpty(data)) {
                                        // "data" arrives as a string, not an object, so it is
                                        // parsed a second time to reach "fileUrl".
                                        JSONObject dataObj = new JSONObject(data);
                                        if (dataObj.has("fileUrl")) {
                                            String path = dataObj.getString("fileUrl");
                                            if (!TextUtils.isEmpty(path)) {
                                                uploadFileCallback.uploadSuccess(path);
                                                return;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // Reached when resultCode is missing or not SUCCESS, or when "data" or
                        // "fileUrl" is missing or empty.
                        uploadFileCallback.onError();
                    } catch (Exception e) {
                        e.printStackTrace();
                        uploadFileCallback.onError();
                    }
                }
            }
        });

    }


    /**
     * 提交 AA77 AA 人脸 推理测试
     */
    public void commitMorphInferTask(ABServerTask abServerTask, int transitionRatio, @NonNull CommitTaskCallback commitTaskCallback) {

        // The task must have a real photo with a non-empty raw URL; otherwise onError runs with no
        // token request or network call.
        if (abServerTask.realPhoto == null || TextUtils.isEmpty(abServerTask.realPhoto.getRawUrl())) {
            commitTaskCallback.onError();
            return;
        }
        // The retry after fetching a token ends: updateToken reports success only after storing a
        // non-empty token in TOKEN_CACHE, so the second call passes this check.
        if (TextUtils.isEmpty(TOKEN_CACHE)) {
            // 没有token 则去请求
            performRequestAfterUpdateToken(new UpdateTokenCallback() {
                @Override
                public void tokenAvailable(String token) {
                    // 递归调用 进行任务提交
                    commitMorphInferTask(abServerTask, transitionRatio, commitTaskCallback);
                }

                @Override
                public void onError() {
                    commitTaskCallback.onError();
                }
            });

            return;
        }
        // TOKEN_CACHE is passed through Se.b before being sent; the same is done in every commit
        // method.
        String token = Se.b(TOKEN_CACHE);

        //AA77 拼接 json
        AMCommitInferRequest request = new AMCommitInferRequest();
        // The request carries the photo's uploadUrl field, the fixed platform value 2, the app
        // locale and the caller's ratio as t1.
        request.src = abServerTask.realPhoto.uploadUrl;
        request.pf = 2;
        request.locale = AppContextHolder.getLocale();
        request.t1 = transitionRatio;

        String json = JsonUtils.toJson(request);
        String encryptRequest = Se.a(json);
        // On success the reply's "data" field is the task id passed to commitSuccess.
        ServerApiClient.InstanceHolder.instance.postJson("agetune/infer", encryptRequest, token, new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                commitTaskCallback.onError();
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) {
                if (!response.isSuccessful()) {
                    response.close();
                    commitTaskCallback.onError();

                    return;
                }
                ResponseBody body = response.body();
                if (body != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(body.string());

                        if (jsonObject.has("resultCode")) {
                            int resultCode = jsonObject.getInt("resultCode");
                            if (resultCode == RES_CODE_SUCCESS) {
                                if (jsonObject.has("data")) {
                                    String taskId = jsonObject.getString("data");
                                    if (!TextUtils.isEmpty(taskId)) {
                                        commitTaskCallback.commitSuccess(taskId);
                                        return;
                                    }
                                }
                            } else if ((resultCode == RES_CODE_NO_AUTH || resultCode == RES_CODE_TOKEN_INVALID)
                                    && TOKEN_RETRIED.add(commitTaskCallback)) {
                                //token 过期 则重新 申请更新token后 再次进行提交
                                clearToken();
                                // After NO_AUTH or TOKEN_INVALID the token is dropped, a new one
                                // is fetched and the same task is resubmitted once. A further
                                // rejection for the same callback goes to onError.
                                performRequestAfterUpdateToken(new UpdateTokenCallback() {
                                    @Override
                                    public void tokenAvailable(String token) {
                                        commitMorphInferTask(abServerTask, transitionRatio, commitTaskCallback);
                                    }

                                    @Override
                                    public void onError() {
                                        commitTaskCallback.onError();
                                    }
                                });
                                // The return skips the onError below, so this callback gets no
                                // answer until the resubmitted task succeeds or fails.
                                return;
                            }

                        }
                        // Reached when SUCCESS came without a usable "data", when resultCode is
                        // missing or any other code, or when a token error repeats for a callback
                        // already in TOKEN_RETRIED.
                        commitTaskCallback.onError();
                    } catch (Exception e) {
                        e.printStackTrace();
                        commitTaskCallback.onError();
                    }
                }
            }
        });


    }

    /**
     * Submits with a transition ratio of 70.
     */
    public void commitMorphInferTask(ABServerTask abServerTask, @NonNull CommitTaskCallback commitTaskCallback) {

        commitMorphInferTask(abServerTask, 70, commitTaskCallback);
    }
    /**
     * 提交 AA77 任务
     */
    public void commitMorphTask(ABServerTask abServerTask, @NonNull CommitTaskCallback commitTaskCallback) {

        // Same photo check as commitMorphInferTask; the model photo is not required.
        if (abServerTask.realPhoto == null ||
                TextUtils.isEmpty(abServerTask.realPhoto.getRawUrl())) {
            commitTaskCallback.onError();
            return;
        }
        if (TextUtils.isEmpty(TOKEN_CACHE)) {
            // 没有token 则去请求
            performRequestAfterUpdateToken(new UpdateTokenCallback() {
                @Override
                public void tokenAvailable(String token) {
                    // 递归调用 进行任务提交
                    commitMorphTask(abServerTask, commitTaskCallback);
                }

                @Override
                public void onError() {
                    commitTaskCallback.onError();
                }
            });

            return;
        }
        String token = Se.b(TOKEN_CACHE);

        //AA77 拼接 json
        AMCommitTaskRequest request = new AMCommitTaskRequest();
        // This request has the same fields as the infer request except for t1, which it does not
        // set.
        request.src = abServerTask.realPhoto.uploadUrl;
        request.pf = 2;
        request.locale = AppContextHolder.getLocale();

        String json = JsonUtils.toJson(request);
        String encryptRequest = Se.a(json);
        // Reply handling, including the one-time token retry, matches commitMorphInferTask.
        ServerApiClient.InstanceHolder.instance.postJson("agetune/transition", encryptRequest, token, new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                commitTaskCallback.onError();
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) {
                if (!response.isSuccessful()) {
                    response.close();
                    commitTaskCallback.onError();

                    return;
                }
                ResponseBody body = response.body();
                if (body != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(body.string());

                        if (jsonObject.has("resultCode")) {
                            int resultCode = jsonObject.getInt("resultCode");
                            if (resultCode == RES_CODE_SUCCESS) {
                                if (jsonObject.has("data")) {
                                    String taskId = jsonObject.getString("data");
                                    if (!TextUtils.isEmpty(taskId)) {
                                        commitTaskCallback.commitSuccess(taskId);
                                        return;
                                    }
                                }
                            } else if ((resultCode == RES_CODE_NO_AUTH || resultCode == RES_CODE_TOKEN_INVALID)
                                    && TOKEN_RETRIED.add(commitTaskCallback)) {
                                //token 过期 则重新 申请更新token后 再次进行提交
                                clearToken();
                                // TOKEN_RETRIED keys are held weakly and are never removed here,
                                // so a callback object reused for a later submission gets no
                                // further token retry while it is still reachable.
                                performRequestAfterUpdateToken(new UpdateTokenCallback() {
                                    @Override
                                    public void tokenAvailable(String token) {
                                        commitMorphTask(abServerTask, commitTaskCallback);
                                    }

                                    @Override
                                    public void onError() {
                                        commitTaskCallback.onError();
                                    }
                                });
                                // Returning here leaves the result to the resubmission started
                                // above.
                                return;
                            }

                        }
                        commitTaskCallback.onError();
                    } catch (Exception e) {
                        e.printStackTrace();
                        commitTaskCallback.onError();
                    }
                }
            }
        });


    }

    /**
     * 提交 AA person任务
     */
    public void commitPersonalityTask(ABServerTask abServerTask, @NonNull CommitTaskCallback commitTaskCallback) {

        // Both the real photo and the model photo must exist and have non-empty raw URLs before a
        // token is fetched or a request built.
        if (abServerTask.realPhoto == null ||
                abServerTask.modelPhoto == null ||
                TextUtils.isEmpty(abServerTask.realPhoto.getRawUrl()) ||
                TextUtils.isEmpty(abServerTask.modelPhoto.getRawUrl())) {
            commitTaskCallback.onError();
            return;
        }
        if (TextUtils.isEmpty(TOKEN_CACHE)) {
            // 没有token 则去请求
            performRequestAfterUpdateToken(new UpdateTokenCallback() {
                @Override
                public void tokenAvailable(String token) {
                    // 递归调用 进行任务提交
                    commitPersonalityTask(abServerTask, commitTaskCallback);
                }

                @Override
                public void onError() {
                    commitTaskCallback.onError();
                }
            });

            return;
        }
        String token = Se.b(TOKEN_CACHE);

        ABCommitTaskRequest request = new ABCommitTaskRequest();
        // This request sends the photos' raw URLs, whereas the morph requests send
        // realPhoto.uploadUrl.
        request.src = abServerTask.realPhoto.getRawUrl();
        request.ref = abServerTask.modelPhoto.getRawUrl();
        // The task's tuning values map to t1 to t5 in order: face, style, gender, age and frame
        // id; a fresh task sends 30, 80, 50, 47 and 0.
        request.t1 = abServerTask.face;
        request.t2 = abServerTask.style;
        request.t3 = abServerTask.gender;
        request.t4 = abServerTask.age;
        request.t5 = abServerTask.framework;
        request.pf = 2;
        request.locale = AppContextHolder.getLocale();


        String json = JsonUtils.toJson(request);
        String encryptRequest = Se.a(json);
        // Posts to the transition endpoint; commitTask posts the same payload to the infer
        // endpoint.
        ServerApiClient.InstanceHolder.instance.postJson("artbreeder/transition", encryptRequest, token, new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                commitTaskCallback.onError();
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) {
                if (!response.isSuccessful()) {
                    response.close();
                    commitTaskCallback.onError();
                    Log.e(TAG, "commitSuccess:Fail " + response.body().toString());

                    return;
                }
                ResponseBody body = response.body();
                if (body != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(body.string());

                        if (jsonObject.has("resultCode")) {
                            int resultCode = jsonObject.getInt("resultCode");
                            if (resultCode == RES_CODE_SUCCESS) {
                                if (jsonObject.has("data")) {
                                    String taskId = jsonObject.getString("data");
                                    if (!TextUtils.isEmpty(taskId)) {
                                        commitTaskCallback.commitSuccess(taskId);
                                        return;
                                    }
                                }
                            } else if ((resultCode == RES_CODE_NO_AUTH || resultCode == RES_CODE_TOKEN_INVALID)
                                    && TOKEN_RETRIED.add(commitTaskCallback)) {
                                //token 过期 则重新 申请更新token后 再次进行提交
                                clearToken();
                                performRequestAfterUpdateToken(new UpdateTokenCallback() {
                                    @Override
                                    public void tokenAvailable(String token) {
                                        commitPersonalityTask(abServerTask, commitTaskCallback);
                                    }

                                    @Override
                                    public void onError() {
                                        commitTaskCallback.onError();
                                    }
                                });
                                return;
                            }

                        }
                        commitTaskCallback.onError();
                    } catch (Exception e) {
                        e.printStackTrace();
                        commitTaskCallback.onError();
                    }
                }
            }
        });


    }


    /**
     * 提交 AA 人脸 推理测试
     */
    public void commitTask(ABServerTask abServerTask, @NonNull CommitTaskCallback commitTaskCallback) {

        // Same checks and payload as commitPersonalityTask; only the endpoint differs.
        if (abServerTask.realPhoto == null || abServerTask.modelPhoto == null ||
                TextUtils.isEmpty(abServerTask.realPhoto.getRawUrl()) ||
                TextUtils.isEmpty(abServerTask.modelPhoto.getRawUrl())) {
            commitTaskCallback.onError();
            return;
        }
        if (TextUtils.isEmpty(TOKEN_CACHE)) {
            // 没有token 则去请求
            performRequestAfterUpdateToken(new UpdateTokenCallback() {
                @Override
                public void tokenAvailable(String token) {
                    // 递归调用 进行任务提交
                    commitTask(abServerTask, commitTaskCallback);
                }

                @Override
                public void onError() {
                    commitTaskCallback.onError();
                }
            });

            return;
        }
        String token = Se.b(TOKEN_CACHE);

        ABCommitTaskRequest request = new ABCommitTaskRequest();
        request.src = abServerTask.realPhoto.getRawUrl();
        request.ref = abServerTask.modelPhoto.getRawUrl();
        request.t1 = abServerTask.face;
        request.t2 = abServerTask.style;
        request.t3 = abServerTask.gender;
        request.t4 = abServerTask.age;
        request.t5 = abServerTask.framework;
        request.pf = 2;
        request.locale = AppContextHolder.getLocale();


        String json = JsonUtils.toJson(request);
        String encryptRequest = Se.a(json);
        // Reply handling, including the one-time token retry per callback, matches the other
        // commit methods.
        ServerApiClient.InstanceHolder.instance.postJson("artbreeder/infer", encryptRequest, token, new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                commitTaskCallback.onError();
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) {
                if (!response.isSuccessful()) {
                    response.close();
                    commitTaskCallback.onError();

                    return;
                }
                ResponseBody body = response.body();
                if (body != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(body.string());

                        if (jsonObject.has("resultCode")) {
                            int resultCode = jsonObject.getInt("resultCode");
                            if (resultCode == RES_CODE_SUCCESS) {
                                if (jsonObject.has("data")) {
                                    String taskId = jsonObject.getString("data");
                                    if (!TextUtils.isEmpty(taskId)) {
                                        commitTaskCallback.commitSuccess(taskId);
                                        return;
                                    }
                                }
                            } else if ((resultCode == RES_CODE_NO_AUTH || resultCode == RES_CODE_TOKEN_INVALID)
                                    && TOKEN_RETRIED.add(commitTaskCallback)) {
                                //token 过期 则重新 申请更新token后 再次进行提交
                                clearToken();
                                performRequestAfterUpdateToken(new UpdateTokenCallback() {
                                    @Override
                                    public void tokenAvailable(String token) {
                                        commitTask(abServerTask, commitTaskCallback);
                                    }

                                    @Override
                                    public void onError() {
                                        commitTaskCallback.onError();
                                    }
                                });
                                return;
                            }

                        }
                        // Any reply that is not a usable SUCCESS and not a first token error ends
                        // here.
                        commitTaskCallback.onError();
                    } catch (Exception e) {
                        e.printStackTrace();
                        commitTaskCallback.onError();
                    }
                }
            }
        });


    }

}
