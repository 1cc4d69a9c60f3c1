/*
 * Checks the home screen's style picks. A tap on the carousel's shown style records it in
 * HomeCartoonSelection and opens the album, while the banner image opens the add album. Refused
 * photo access ends in a settings offer instead of an album, and the pro item opens purchase. Taps
 * go through the carousel's itemCallback directly, and every later tap first sleeps past the app's
 * tap guard. home() launches MainActivity and waits, so the first tap is accepted.
 */
package com.calvinia.face.app.feature.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;

import app.dialog.ConfirmDialog;
import app.manager.HomeCartoonSelection;

import com.calvinia.face.app.StartApp;
import com.calvinia.face.app.feature.album.AlbumActivity;
import com.calvinia.face.app.feature.album.AlbumAddActivity;
import com.calvinia.face.app.feature.home.homeview.banner2.HomeBanner2Carousel;
import com.calvinia.face.app.feature.home.homeview.banner2.HomeViewBanner2;
import com.calvinia.face.app.feature.purchase.PurchaseActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** J03: a style picked on home opens the album; the "+" item opens the "+" album. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomePickJobTest {
    @BeforeClass
    public static void startServer() throws Exception {
        StartApp.startServer();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        StartApp.stopServer();
    }

    static MainActivity home() throws Exception {
        MainActivity home = (MainActivity) StartApp.launch(null, null);
        Thread.sleep(600); // the 500 ms double-tap guard of AppHelper.acceptTap()
        return home;
    }

    @Test
    public void tappingTheShownStyleOpensTheAlbumAndThePlusItemTheAddAlbum() throws Exception {
        MainActivity home = home();
        // The cast assumes the home view uses the banner2 carousel; any other loopController fails
        // here.
        HomeBanner2Carousel carousel = (HomeBanner2Carousel) home.homeView.loopController;
        HomeToonItem shown = carousel.items.get(0);
        // The carousel hands a tap on its shown card to the home view's item callback (under
        // Robolectric the cards lay out 0 px tall, so the tap itself cannot be sent).
        carousel.itemCallback.onItemClick(0, shown);
        StartApp.idle();
        // The album start is read from the activity's own shadow queue, after idle() has let the
        // tap's work run.
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(AlbumActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(shown, HomeCartoonSelection.instance.homeToon);
        // Leaving for the album clears home's visible flag.
        assertTrue(!home.homeVisible);

        // Waits past the 500 ms guard again; a second tap within it is dropped and starts nothing.
        Thread.sleep(600);
        ((HomeViewBanner2) home.homeView).binding2.bannerImage.performClick();
        StartApp.idle();
        next = shadowOf(home).getNextStartedActivity();
        assertEquals(AlbumAddActivity.class.getName(), next.getComponent().getClassName());
        // The banner records a selection of type -1 in place of the shown style.
        assertEquals(-1, HomeCartoonSelection.instance.homeToon.type);
    }

    /** Refused photo access offers the settings page and opens no album; the pro cell opens the purchase screen. */
    @Test
    public void refusedPermissionOffersSettingsAndTheProCellOpensPurchase() throws Exception {
        MainActivity home = home();
        Application app = RuntimeEnvironment.getApplication();
        // Denies every permission the manifest requests, looked up through the package manager, so
        // the pick has to ask for access.
        shadowOf(app).denyPermissions(app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        HomeBanner2Carousel carousel = (HomeBanner2Carousel) home.homeView.loopController;
        HomeToonItem item = (HomeToonItem) carousel.items.get(0);
        carousel.itemCallback.onItemClick(0, item);
        String[] asked = shadowOf(home).getLastRequestedPermission().requestedPermissions;
        shadowOf(home).getNextStartedActivity(); // the system's permission prompt
        // Answers with request code 10 and two denials for the permissions that were asked.
        home.onRequestPermissionsResult(10, asked, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        StartApp.idle();
        // A ConfirmDialog offering settings appears, and no album intent follows the prompt.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ConfirmDialog);
        assertNull(shadowOf(home).getNextStartedActivity());

        // An interrupted prompt answers with empty arrays: no consent either, the same offer.
        ShadowDialog.getLatestDialog().dismiss();
        // The earlier dialog is dismissed, so isShowing below holds only if the empty answer
        // showed the offer again.
        Thread.sleep(600);
        carousel.itemCallback.onItemClick(0, item);
        shadowOf(home).getNextStartedActivity(); // the system's permission prompt
        home.onRequestPermissionsResult(10, new String[0], new int[0]);
        StartApp.idle();
        assertNull("no album opens", shadowOf(home).getNextStartedActivity());
        assertTrue("settings offered", ShadowDialog.getLatestDialog() instanceof ConfirmDialog && ShadowDialog.getLatestDialog().isShowing());

        Thread.sleep(600);
        // Takes the first item of type 99; get() throws if the carousel has none.
        HomeToonItem pro = carousel.items.stream().filter(t -> t.type == 99).findFirst().get();
        carousel.itemCallback.onItemClick(carousel.items.indexOf(pro), pro);
        // Even with permissions still denied, the pro item opens purchase directly, with no prompt
        // queued before it.
        assertEquals(PurchaseActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
