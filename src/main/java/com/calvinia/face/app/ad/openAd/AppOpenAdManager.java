/*
 * Singleton that caches one app-open ad and shows it when the app as a whole returns to the
 * foreground. Activity callbacks keep currentActivity current. The process ON_START event reaches
 * onMoveToForeground, which skips premium users, any activity other than MainActivity, and starts
 * that fall within the interval since the last show. It then either shows the cached ad or starts
 * a new load. The isLoading and isShowingAd flags prevent overlapping loads and shows, and
 * AppOpenFullScreenCallback clears the ad and reloads after each show.
 */
package com.calvinia.face.app.ad.openAd;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import app.adconfig.AdUnitIds;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.calvinia.face.app.feature.home.MainActivity;

import app.billing.BillingManager;

import fenvinia.IntervalChecker;

import app.util3.DataPrefsHolder;

import java.util.Date;

@SuppressWarnings({"NullableProblems", "ConstantConditions"})
public class AppOpenAdManager implements LifecycleObserver, Application.ActivityLifecycleCallbacks {

    public static final String AD_UNIT_ID = AdUnitIds.openAdId;

    public static final AppOpenAdManager INSTANCE = new AppOpenAdManager();
    public AppOpenAd appOpenAd = null;
    public boolean isLoading = false;
    public boolean isShowingAd = false;
    public long loadTimeMillis = 0;
    public Activity currentActivity;

    // A loaded ad is only used within four hours of loading
    public final boolean isAdAvailable() {
        // The limit works out to 14,400,000 ms. An ad loaded at time t is usable until just before
        // t + 14,400,000, and a null ad fails regardless of loadTimeMillis.
        return appOpenAd != null && (new Date().getTime() - loadTimeMillis < 1000 * 60 * 60 * 4);
    }

    public final void loadAd(Context context) {
        // Returns while a request is in flight or a fresh ad is cached, so at most one load runs
        // here and a usable ad is never replaced.
        if (isLoading || isAdAvailable()) {
            return;
        }
        isLoading = true;
        AdRequest request = new AdRequest.Builder().build();
        AppOpenAd.AppOpenAdLoadCallback loadCallback = new AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public void onAdLoaded(AppOpenAd openAd) {
                appOpenAd = openAd;
                isLoading = false;
                // This timestamp is what isAdAvailable measures the four-hour age against.
                loadTimeMillis = (new Date()).getTime();
            }
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // A failure only clears the flag. The next attempt comes from a later foreground
                // event or from the full-screen callback.
                isLoading = false;
                loadAdError.getMessage();
            }
        };
        AppOpenAd.load(context, AD_UNIT_ID, request, AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, loadCallback);
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle bundle) {

    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        // Both started and resumed update currentActivity, so it holds the last activity to come
        // forward when ON_START fires.
        currentActivity = activity;
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        currentActivity = activity;
    }

    @SuppressWarnings("unused")
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onMoveToForeground() {
        if (BillingManager.isPremium()) {
            return;
        }
        if (currentActivity == null) {
            return;
        }
        Log.e("AppOpenAdManager", "onMoveToForeground: " + currentActivity + " " + (currentActivity instanceof MainActivity));
        if (!(currentActivity instanceof MainActivity)) {
            return;
        }
        long loadTime = DataPrefsHolder.getPrefs().getLong("LAST_SHOW_OPEN_AD", 0);
        if (IntervalChecker.isWithinInterval(loadTime, System.currentTimeMillis())) {
            return;
        }
        // 弹出开启广告
        if (!isShowingAd) {
            Activity activity = currentActivity;
            AdShowToken token = new AdShowToken();
            // With no usable ad, this only starts a load, so nothing is shown on this foreground
            // and the ad waits for the next one.
            if (!isAdAvailable()) {
                loadAd(activity);
            } else {
                Log.d("AppOpenManager", "Will show ad.");
                // The callback is set and isShowingAd raised before show, so dismissal or failure
                // events can reset the state and another ON_START cannot start a second show.
                appOpenAd.setFullScreenContentCallback(new AppOpenFullScreenCallback(AppOpenAdManager.this, token, activity));
                isShowingAd = true;
                appOpenAd.show(activity);
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle bundle) {

    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {

    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {

    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {

    }

    // Marker type with no methods, implemented by AdShowToken.
    public interface AdShowCallback {
    }

}
