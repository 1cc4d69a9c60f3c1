/*
 * Turns the server's reply to a commitTask request into a call on the caller's CommitCallback. A
 * successful reply with resultCode 100 and non-empty data passes the raw data string to
 * commitSuccess, while -104 or -106 on a first attempt clears the token, gets a new one and
 * resubmits the same image and task type. The static RETRIED set, shared with the full-commit
 * handler, marks callbacks whose next reply answers that resubmission. Transport failures, non-2xx
 * replies, other codes and parse errors end in onError.
 */
package app.editserver.net;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

public final class CommitTaskCallback implements Callback {

    public final TaskUploader uploader;
    public final TaskUploader.CommitCallback callback;
    public final String image;
    public final int tt;

    /** Commit callbacks already resubmitted once after a token error; the full commit shares it. */
    static final Set<TaskUploader.CommitCallback> RETRIED = Collections.synchronizedSet(
            Collections.newSetFromMap(new WeakHashMap<TaskUploader.CommitCallback, Boolean>()));

    public CommitTaskCallback(int tt, TaskUploader.CommitCallback callback, TaskUploader uploader, String image) {
        this.uploader = uploader;
        this.callback = callback;
        this.image = image;
        this.tt = tt;
    }

    @Override
    public void onFailure(@androidx.annotation.NonNull Call call, @androidx.annotation.NonNull IOException e) {
        RETRIED.remove(callback);
        callback.onError();
    }

    @Override
    public void onResponse(@NonNull Call call, @NonNull Response response) {
        // Removing reports and clears the mark in one step, so true means this reply answers the
        // resubmission and the mark never outlives it; weak keys also let an abandoned callback
        // drop out of the set.
        boolean retried = RETRIED.remove(callback);
        if (response.isSuccessful()) {
            // 成功
            ResponseBody body = response.body();
            if (body == null) return;
            try {
                JSONObject obj = new JSONObject(body.string());
                if (obj.has("resultCode")) {
                    int resultCode = obj.getInt("resultCode");
                    // Example: a first reply of -104 finds retried false, clears the token, marks
                    // the callback and resubmits; if the resubmitted reply is -106, retried is now
                    // true and it falls to onError below.
                    if (resultCode == 100) {
                        if (obj.has("data")) {
                            String dataJson = obj.getString("data");
                            if (!TextUtils.isEmpty(dataJson)) {
                                callback.commitSuccess(dataJson);
                                return;
                            }
                        }
                    } else if ((resultCode == -104 || resultCode == -106) && !retried) {
                        // token错误  再尝试请求新token
                        TaskUploader.clearToken();
                        // Marked before the new request starts, so the resubmission's reply sees
                        // retried as true.
                        RETRIED.add(callback);
                        // clearToken must run first, or requestToken would hand back the same
                        // memory or stored token. A token error starts one more fetch and
                        // commit; a second one in a row goes to onError.
                        uploader.requestToken(new TaskUploader.TokenCallback() {
                            @Override
                            public void onError() {
                                RETRIED.remove(callback);
                                callback.onError();
                            }

                            @Override
                            public void tokenAvailable(String token) {
                                // Goes through commitTask again, which builds a new handler for
                                // the second reply.
                                uploader.commitTask(image, tt, callback);
                            }
                        });
                        return;
                    }
                }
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
}
