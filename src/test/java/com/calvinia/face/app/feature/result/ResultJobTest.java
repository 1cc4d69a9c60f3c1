/*
 * Checks the result screen and its rate-us rule. The first test picks home's first style and
 * drains the intents that pick started. It then opens ResultActivity on a red JPEG written to the
 * cache and checks share, home, more and back. The second test writes rule values straight into
 * PrefsStore and calls showRateUsDialog. It notices each showing by a change in the latest dialog.
 */
package com.calvinia.face.app.feature.result;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.calvinia.face.app.R;
import com.calvinia.face.app.StartApp;
import com.calvinia.face.app.feature.album.AlbumActivity;
import com.calvinia.face.app.feature.home.HomeToonItem;
import com.calvinia.face.app.feature.home.MainActivity;
import com.calvinia.face.app.feature.home.homeview.banner2.HomeBanner2Carousel;

import app.manager.HomeCartoonSelection;
import app.prefs.PrefsManager;
import app.prefs2.PrefsStore;
import dialogs.RatingViewHolder;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/** J17: the result screen and the rate-us rule. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ResultJobTest {
    @BeforeClass
    public static void startServer() throws Exception {
        StartApp.startServer();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        StartApp.stopServer();
    }

    /** Opened with a saved image (as the retouch and hair editors do): it shows it; share, home and more act. */
    @Test
    public void resultShowsTheImageSharesItAndLeadsHomeOrToAnotherPhoto() throws Exception {
        MainActivity home = (MainActivity) StartApp.launch(null, null);
        HomeBanner2Carousel carousel = (HomeBanner2Carousel) home.homeView.loopController;
        HomeToonItem toon = (HomeToonItem) carousel.items.get(0);
        // Waits past the app's tap guard so the pick is accepted.
        Thread.sleep(600);
        carousel.itemCallback.onItemClick(0, toon);
        StartApp.idle();
        assertEquals(toon, HomeCartoonSelection.instance.homeToon);
        // Drains every queued intent so the checks below see only what the result screen starts.
        while (shadowOf(home).getNextStartedActivity() != null) {
            // the album the pick opened
        }

        // A 300x300 all-red bitmap saved as a JPEG at quality 90 gives the screen a real file to
        // load through imagePath.
        Bitmap bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "result.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Intent intent = new Intent(home, ResultActivity.class).putExtra("imagePath", file.getPath());
        ResultActivity result = Robolectric.buildActivity(ResultActivity.class, intent).setup().get();
        StartApp.idle();
        // A drawable on the share icon shows the image was loaded from that path.
        assertNotNull(result.binding.shareIcon.getDrawable());

        result.findViewById(R.id.rl_share).performClick();
        // Share starts a chooser, read through StartApp's queue.
        assertEquals(Intent.ACTION_CHOOSER, StartApp.nextStarted().getAction());

        result.findViewById(R.id.iv_home).performClick();
        StartApp.idle();
        Intent toHome = shadowOf(result).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), toHome.getComponent().getClassName());
        // The flag is tested as a bit mask, so other flags may also be set.
        assertTrue((toHome.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

        result.findViewById(R.id.rl_more).performClick();
        StartApp.idle();
        // More opens the album for another photo.
        assertEquals(AlbumActivity.class.getName(), shadowOf(result).getNextStartedActivity().getComponent().getClassName());

        result.findViewById(R.id.iv_back).performClick();
        StartApp.idle();
        assertTrue(result.isFinishing());
    }

    /** Shown only to installs whose lucky number is within rateUsRate, on the 1st, 3rd and 7th chance, never after -1. */
    @Test
    public void rateUsShowsOnlyWithinTheRateOnTheFirstThirdAndSeventhChance() throws Exception {
        MainActivity home = (MainActivity) StartApp.launch(null, null);
        // Values go straight into the store behind PrefsManager, so the rule reads known numbers.
        PrefsStore store = (PrefsStore) PrefsManager.getInstance().store;
        // A luckyNum of 40 is above rateUsRate 30, so nothing shows and rateUsTimes stays 0.
        store.putInt("luckyNum", 40);
        store.putInt("rateUsTimes", 0);
        store.putInt("rateUsRate", 30);
        // An unchanged latest dialog means none was shown.
        Dialog before = ShadowDialog.getLatestDialog();
        ResultActivity.showRateUsDialog(home);
        assertEquals(before, ShadowDialog.getLatestDialog());
        assertEquals(0, store.getInt("rateUsTimes", 0));

        // A rate of 40 equals luckyNum and counts as within; eight calls then show the dialog only
        // at calls 1, 3 and 7.
        store.putInt("rateUsRate", 40);
        StringBuilder shown = new StringBuilder();
        for (int chance = 1; chance <= 8; chance++) {
            before = ShadowDialog.getLatestDialog();
            ResultActivity.showRateUsDialog(home);
            Dialog now = ShadowDialog.getLatestDialog();
            if (now != before) {
                // Records the call number and the negative text, then dismisses the dialog, so the
                // next showing is a new object.
                shown.append(chance).append(':').append(((RatingViewHolder) now).negativeText).append(' ');
                now.dismiss();
            }
        }
        // The first showing offers not_now; the later ones offer i_don_t_like.
        assertEquals("1:" + home.getString(R.string.not_now) + " 3:" + home.getString(R.string.i_don_t_like)
                + " 7:" + home.getString(R.string.i_don_t_like) + " ", shown.toString());

        // rateUsTimes of -1 stops the dialog for good: nothing shows, and the value stays -1.
        store.putInt("rateUsTimes", -1);
        before = ShadowDialog.getLatestDialog();
        ResultActivity.showRateUsDialog(home);
        assertEquals(before, ShadowDialog.getLatestDialog());
        assertEquals(-1, store.getInt("rateUsTimes", 0));
    }
}
