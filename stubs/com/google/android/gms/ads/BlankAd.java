// Part of the AdMob stand-in (play-services-ads, not served here): the shared work of the
// stand-in ads. A load completes on the main thread with a blank ad (a null or empty ad unit id is
// refused as AdMob does); showing a full-screen ad opens a blank full-screen dialog over the
// activity, which the user closes with back or a tap.
package com.google.android.gms.ads;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public final class BlankAd {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private BlankAd() {
    }

    /** Runs onLoaded, or onFailed with AdMob's invalid-request error for a missing unit id, on the main thread. */
    public static <T> void load(String adUnitId, AdLoadCallback<T> callback, T blankAd) {
        MAIN.post(() -> {
            if (TextUtils.isEmpty(adUnitId)) {
                callback.onAdFailedToLoad(new LoadAdError(1, "Invalid request: missing ad unit id.", "com.google.android.gms.ads"));
            } else {
                callback.onAdLoaded(blankAd);
            }
        });
    }

    /** Shows a blank full-screen ad over the activity and reports its events to the callback. */
    public static void show(Activity activity, FullScreenContentCallback callback) {
        if (activity == null || activity.isFinishing()) {
            if (callback != null) {
                callback.onAdFailedToShowFullScreenContent(new AdError(4, "The ad can not be shown: no running activity.", "com.google.android.gms.ads"));
            }
            return;
        }
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        FrameLayout blank = new FrameLayout(activity);
        blank.setBackgroundColor(Color.WHITE);
        blank.setOnClickListener(v -> dialog.dismiss());
        dialog.setContentView(blank, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        dialog.setOnDismissListener(d -> {
            if (callback != null) {
                callback.onAdDismissedFullScreenContent();
            }
        });
        dialog.show();
        if (callback != null) {
            callback.onAdShowedFullScreenContent();
            callback.onAdImpression();
        }
    }
}
