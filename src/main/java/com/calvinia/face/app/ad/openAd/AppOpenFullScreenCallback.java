/*
 * Receives full-screen events for a single app-open ad show and reports them back to
 * AppOpenAdManager. Dismissal and show failure both drop the used ad, clear isShowingAd and start
 * a fresh load with the stored activity. A successful show logs an analytics event and records the
 * time under LAST_SHOW_OPEN_AD, which onMoveToForeground reads to space out later shows.
 */
package com.calvinia.face.app.ad.openAd;

import android.app.Activity;

import analytics.AnalyticsTracker;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import app.util3.DataPrefsHolder;

// 用于处理全屏内容的回调
public final class AppOpenFullScreenCallback extends FullScreenContentCallback {
    // 持有外部类的引用
    public final AppOpenAdManager manager;
    /**
     * Held only, and never read by these callbacks.
     */
    public final AppOpenAdManager.AdShowCallback showToken;
    public final Activity activity;

    // 构造函数，用于初始化外部类引用和 showToken
    public AppOpenFullScreenCallback(AppOpenAdManager manager,
                                                      AdShowToken showToken,
                                                      Activity activity) {
        this.manager = manager;
        this.showToken = showToken;
        this.activity = activity;
    }

    // 当广告关闭时，重置应用打开广告对象和相关标志，然后加载下一个广告
    @Override
    public void onAdDismissedFullScreenContent() {
        manager.appOpenAd = null;
        manager.isShowingAd = false;
        // Reloads with the activity captured when the show began, not the current one.
        manager.loadAd(activity);
    }

    // 当广告显示失败时，重置应用打开广告对象和相关标志，然后加载下一个广告
    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        manager.appOpenAd = null;
        manager.isShowingAd = false;
        adError.getMessage();
        manager.loadAd(activity);
    }

    // 当广告成功显示时，更新设置中的最后显示应用打开广告的时间
    @Override
    public void onAdShowedFullScreenContent() {
        AnalyticsTracker.logEvent("热启动插屏广告_弹出", "1.3");
        long nowTime = System.currentTimeMillis();
        DataPrefsHolder.getPrefs().edit().putLong("LAST_SHOW_OPEN_AD", nowTime).apply();
    }
}
