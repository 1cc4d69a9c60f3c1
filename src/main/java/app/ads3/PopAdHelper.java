package app.ads3;

import android.content.Context;
import android.view.ViewGroup;

import app.callbacks.MultiCallback;
import app.callbacks.MultiEventHandler;
import app.billing.BillingManager;
import app.fenvinia.AppContextHolder;
import app.fenvinia.DateUtils;
import app.prefs2.PrefsStore;

import analytics.AnalyticsTracker;

import crashlytics.report.EventTracker;

import app.ads.AdManager;

import java.util.Arrays;
import java.util.HashSet;

/**
 * Daily pop-ad counters, stored in the "AdHelper" store.
 */
public final class PopAdHelper {
    public static final PrefsStore popStore = EventTracker.getInstance().getStore("AdHelper");
    /**
     * A pop ad is tried only on the 2nd, 5th and 9th check of a day.
     */
    public static final HashSet allowedPopTimes = new HashSet<>(Arrays.asList(2, 5, 9));

    public static void tryShowPopAd(ViewGroup viewGroup, Callback callback) {
        int todayTimes;
        // A null viewGroup or a premium user gets FALSE at once, and no counter changes.
        int available = (viewGroup != null && !BillingManager.isPremium()) ? 1 : 0;
        if (available == 0) {
            callback.onCallback(Boolean.FALSE);
            return;
        }
        PrefsStore prefsStore = popStore;
        long lastCheckTime = prefsStore.prefs.getLong("lastCheckPopTime", 0L);
        long currentTimeMillis = System.currentTimeMillis();
        boolean sameDay = DateUtils.isSameDay(lastCheckTime, currentTimeMillis);
        // The day test above already used the old value, so the next call compares against this
        // call's time.
        prefsStore.putLong2("lastCheckPopTime", currentTimeMillis);
        int shouldShow = 1;
        if (sameDay) {
            // This key is also read and advanced by tryShowPopAdToResult, so both methods move the
            // same counter.
            todayTimes = prefsStore.getInt("checkTodayPopAdToResultTimes", 0) + 1;
        } else {
            prefsStore.putInt2("TOTAL_POP_TIMES_PER_DAY", 0);
            todayTimes = 1;
        }
        int totalPopTimes = prefsStore.getInt("TOTAL_POP_TIMES_PER_DAY", 0);
        prefsStore.putInt2("checkTodayPopAdToResultTimes", todayTimes);
        // At most 20 ads are counted per day; TOTAL_POP_TIMES_PER_DAY rises only after a
        // successful show.
        if (totalPopTimes < 20) {
            if (!allowedPopTimes.contains(Integer.valueOf(todayTimes))) {
                shouldShow = 0;
            }
            if (shouldShow != 0) {
                long currentTimeMillis2 = System.currentTimeMillis();
                // On a new day only popAdTime is stored; later shows that day increment
                // oneDayPopAdTime.
                if (!DateUtils.isSameDay(currentTimeMillis2, EventTracker.getInstance().getDefaultStore().prefs.getLong("popAdTime", 0L))) {
                    EventTracker.getInstance().getDefaultStore().putLong2("popAdTime", currentTimeMillis2);
                } else {
                    EventTracker.getInstance().getDefaultStore().putInt2("oneDayPopAdTime", EventTracker.getInstance().getDefaultStore().getInt("oneDayPopAdTime", 0) + 1);
                }
                Context context = AppContextHolder.appContext;
                // On success the result reaches the callback through the handler, so FALSE is sent
                // only when the ad did not show.
                if (!AdManager.INSTANCE.showPopAd(viewGroup, new MultiEventHandler(callback, 5))) {
                    callback.onCallback(Boolean.FALSE);
                    return;
                } else {
                    AnalyticsTracker.logEvent("插屏广告_弹出", "1.3");
                    prefsStore.putInt2("TOTAL_POP_TIMES_PER_DAY", totalPopTimes + 1);
                    return;
                }
            }
        }
        callback.onCallback(Boolean.FALSE);
    }

    /**
     * The first call of a new day only records the time and returns FALSE. Later calls show when
     * the stored count is 1, 4 or 8, and the count stops rising at 9.
     */
    public static void tryShowPopAdToResult(ViewGroup viewGroup, Callback callback) {
        boolean available;
        boolean shouldShow = false;
        if (viewGroup != null && !BillingManager.isPremium()) {
            available = true;
        } else {
            available = false;
        }
        if (available) {
            PrefsStore prefsStore = popStore;
            long lastTime = prefsStore.prefs.getLong("lastPopAdToResultTime", 0L);
            long currentTimeMillis = System.currentTimeMillis();
            if (DateUtils.isSameDay(lastTime, currentTimeMillis)) {
                int todayTimes = prefsStore.getInt("checkTodayPopAdToResultTimes", 0);
                if (todayTimes == 1 || todayTimes == 4 || todayTimes == 8) {
                    prefsStore.putLong2("lastPopAdToResultTime", currentTimeMillis);
                    shouldShow = true;
                }
                if (todayTimes <= 8) {
                    prefsStore.putInt2("checkTodayPopAdToResultTimes", todayTimes + 1);
                }
            } else {
                prefsStore.putLong2("lastPopAdToResultTime", currentTimeMillis);
                prefsStore.putInt2("checkTodayPopAdToResultTimes", 1);
            }
        } else {
            shouldShow = available;
        }
        if (shouldShow) {
            Context context = AppContextHolder.appContext;
            // On success the callback is left to MultiCallback; FALSE is sent here only on
            // failure.
            if (!AdManager.INSTANCE.showPopAd(viewGroup, new MultiCallback(callback, 2))) {
                callback.onCallback(Boolean.FALSE);
                return;
            }
            return;
        }
        callback.onCallback(Boolean.FALSE);
    }
}
