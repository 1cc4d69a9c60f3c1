/*
 * Turns one connection setup result into a callback: code 0 runs onSuccess, and any other code
 * runs onFailure and logs the code. A null callback is skipped, so callers pass only the one they
 * need.
 */
package app.billing;

import android.util.Log;

import androidx.annotation.NonNull;

import com.android.billingclient.api.e_2;
import com.android.billingclient.api.g_2;

public final class SetupListener implements e_2 {
    // 可选的回调：连接成功后执行
    public final Runnable onSuccess;

    // 可选的回调：连接失败后执行
    public final Runnable onFailure;

    // 构造函数，分别接受成功和失败的回调
    public SetupListener(Runnable onSuccess,
                         Runnable onFailure) {
        this.onSuccess = onSuccess;
        this.onFailure = onFailure;
    }

    @Override
    public final void a(@NonNull g_2 billingResult) {
        // startConnection calls this at once for its early outcomes, and passes it on for the bind
        // path.
        int responseCode = billingResult.a;
        // 连接成功（响应码为 0）
        if (responseCode == 0) {
            if (onSuccess != null) {
                onSuccess.run(); // 执行成功回调
            }
        } else {
            // 连接失败：执行失败回调，同时打印日志
            if (onFailure != null) {
                onFailure.run();
            }
            Log.w("BillingManager", "<<<<<<< Google Play Service connected failed >>>>>>>, billingResponseCode: "
                    + responseCode);
        }
    }
}
