package app.editserver.net;

import android.text.TextUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

/**
 * Handles the toonme/toonme2 reply. resultCode 100 with non-empty data passes the raw data string
 * to commitSuccess. -104 or -106 clear the token and resubmit once with the same bt. Everything
 * else calls onError.
 */
public final class CommitFullTaskCallback implements Callback {

    public final TaskUploader uploader;
    public final TaskUploader.CommitCallback callback;
    public final String image;
    public final int tt;
    public final int bt;

    public CommitFullTaskCallback(int tt, int bt, TaskUploader.CommitCallback callback, TaskUploader uploader, String image) {
        this.uploader = uploader;
        this.callback = callback;
        this.image = image;
        this.tt = tt;
        this.bt = bt;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        CommitTaskCallback.RETRIED.remove(callback);
        callback.onError();
    }

    @Override
    public void onResponse(Call call, Response response) {
        boolean retried = CommitTaskCallback.RETRIED.remove(callback);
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
                        CommitTaskCallback.RETRIED.add(callback);
                        // clearToken must run first, or requestToken would return the same memory
                        // or stored token. A token error starts one more fetch and commit; a
                        // second one in a row goes to onError.
                        uploader.requestToken(new TaskUploader.TokenCallback() {
                            @Override
                            public void onError() {
                                CommitTaskCallback.RETRIED.remove(callback);
                                callback.onError();
                            }

                            @Override
                            public void tokenAvailable(String token) {
                                uploader.commitFullTask(image, tt, bt, callback);
                            }
                        });
                        // Returning here stops the onError below from firing while the resubmit is
                        // in flight.
                        return;
                    }
                }
                // Reached for a missing resultCode, other codes, or code 100 without a non-empty
                // data value.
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
