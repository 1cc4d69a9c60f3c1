package com.calvinia.face.app.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;

import app.ads.AdManager;
import app.ads3.PopAdHelper;
import app.banner.BannerController;
import app.billing.PremiumJobsTest;
import app.util3.DataPrefsHolder;

import com.calvinia.face.app.StartApp;
import com.calvinia.face.app.ad.openAd.AppOpenAdManager;
import com.calvinia.face.app.feature.home.MainActivity;
import com.calvinia.face.app.feature.home.homeview.banner.HomeDisplayAdapter;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** J20: native-ad cell and app-open ad on home for a user who is not premium; pop-ad caps. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AdsJobTest {
    @BeforeClass
    public static void startServer() throws Exception {
        StartApp.startServer();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        StartApp.stopServer();
    }

    /** The ad managers are process singletons: back to a fresh process. */
    @Before
    @After
    public void reset() {
        PremiumJobsTest.resetBilling();
        AppOpenAdManager open = AppOpenAdManager.INSTANCE;
        open.appOpenAd = null;
        open.isLoading = false;
        open.isShowingAd = false;
        open.currentActivity = null;
        AdManager.INSTANCE.interstitialAd = null;
    }

    /** Starts the app to home; the ad counters of earlier runs are gone. */
    static MainActivity launchHome() throws Exception {
        MainActivity home = (MainActivity) StartApp.launch(null, null);
        DataPrefsHolder.getPrefs().edit().remove("LAST_SHOW_OPEN_AD").commit();
        PopAdHelper.popStore.prefs.edit().clear().commit();
        return home;
    }

    /** The process goes to the background and the user comes back to it. */
    static void leaveAndReturn(Duration away) throws Exception {
        LifecycleRegistry process = (LifecycleRegistry) ProcessLifecycleOwner.get().getLifecycle();
        process.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        shadowOf(Looper.getMainLooper()).idleFor(away);
        process.handleLifecycleEvent(Lifecycle.Event.ON_START);
        StartApp.idle();
    }

    static Dialog shownAd(int before) {
        return ShadowDialog.getShownDialogs().size() > before ? ShadowDialog.getLatestDialog() : null;
    }

    @Test
    public void homeNativeAdCellAndAppOpenAdOnReturn() throws Exception {
        MainActivity home = launchHome();
        BannerController<?, ?, ?> banner = (BannerController<?, ?, ?>) home.homeView.loopController;
        banner.primaryRecycler.scrollToPosition(1);
        StartApp.idle();
        View cell = banner.primaryRecycler.findViewHolderForAdapterPosition(1).itemView;
        assertTrue(banner.primaryRecycler.getChildViewHolder(cell) instanceof HomeDisplayAdapter.AdViewHolder);
        assertNotNull(banner.displayAdapter.nativeAds.get(1));

        int dialogs = ShadowDialog.getShownDialogs().size();
        leaveAndReturn(Duration.ofMinutes(1));
        Dialog ad = shownAd(dialogs);
        assertNotNull(ad);
        assertTrue(DataPrefsHolder.getPrefs().getLong("LAST_SHOW_OPEN_AD", 0L) > 0);
        ad.dismiss();
        StartApp.idle();
        assertFalse(AppOpenAdManager.INSTANCE.isShowingAd);

        // Back within 30 minutes of the last one: no ad; 31 minutes after it, the reloaded one shows.
        dialogs = ShadowDialog.getShownDialogs().size();
        leaveAndReturn(Duration.ofMinutes(5));
        assertEquals(null, shownAd(dialogs));
        SharedPreferences prefs = DataPrefsHolder.getPrefs();
        prefs.edit().putLong("LAST_SHOW_OPEN_AD", prefs.getLong("LAST_SHOW_OPEN_AD", 0L) - 31 * 60_000L).commit();
        leaveAndReturn(Duration.ofMinutes(1));
        assertNotNull(shownAd(dialogs));
    }

    /** Each call's answer: TRUE once a shown pop ad is closed, FALSE when none shows. */
    static List<Integer> shownOnCalls(ViewGroup root, boolean toResult, int calls) throws Exception {
        List<Integer> shown = new ArrayList<>();
        for (int call = 1; call <= calls; call++) {
            List<Object> answers = new ArrayList<>();
            int before = ShadowDialog.getShownDialogs().size();
            if (toResult) {
                PopAdHelper.tryShowPopAdToResult(root, answers::add);
            } else {
                PopAdHelper.tryShowPopAd(root, answers::add);
            }
            Dialog ad = shownAd(before);
            if (ad != null) {
                ad.dismiss();
                shown.add(call);
            }
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(List.of(ad != null), answers);
        }
        return shown;
    }

    /** The app's clock is the real one: the stored time of the last check moves a day back. */
    static void yesterday(String key) {
        long last = PopAdHelper.popStore.prefs.getLong(key, 0L);
        PopAdHelper.popStore.prefs.edit().putLong(key, last - 24 * 3600_000L).commit();
    }

    @Test
    public void popAdsShowOnTheDaysSecondFifthAndNinthCheck() throws Exception {
        MainActivity home = launchHome();
        ViewGroup root = home.findViewById(android.R.id.content);
        assertEquals(List.of(2, 5, 9), shownOnCalls(root, false, 12));
        assertEquals(3, PopAdHelper.popStore.getInt("TOTAL_POP_TIMES_PER_DAY", 0));

        // The next day the count starts again; at most 20 pop ads show a day.
        yesterday("lastCheckPopTime");
        assertEquals(List.of(2), shownOnCalls(root, false, 3));
        yesterday("lastCheckPopTime");
        assertEquals(List.of(), shownOnCalls(root, false, 1));
        PopAdHelper.popStore.putInt2("TOTAL_POP_TIMES_PER_DAY", 20);
        assertEquals(List.of(), shownOnCalls(root, false, 1));

        // The result-screen pop ad: the day's first check only records, then the same steps.
        PopAdHelper.popStore.prefs.edit().clear().commit();
        assertEquals(List.of(2, 5, 9), shownOnCalls(root, true, 12));
        // No ad loaded: nothing shows and the answer is FALSE at once.
        AdManager.INSTANCE.interstitialAd = null;
        assertEquals(List.of(), shownOnCalls(root, false, 3));
    }
}
