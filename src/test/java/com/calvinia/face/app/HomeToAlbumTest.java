package com.calvinia.face.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import app.banner.BannerController;
import app.manager.HomeCartoonSelection;

import com.calvinia.face.app.feature.album.AlbumActivity;
import com.calvinia.face.app.feature.album.AlbumAddActivity;
import com.calvinia.face.app.feature.home.HomeToonItem;
import com.calvinia.face.app.feature.home.MainActivity;
import com.calvinia.face.app.feature.purchase.PurchaseActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** J03: from the home screen, "+" opens the "+" album, a toon its album (after the permission), Pro the purchase screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeToAlbumTest {
    @BeforeClass
    public static void startServer() throws Exception {
        StartApp.startServer();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        StartApp.stopServer();
    }

    @Test
    public void plusToonAndProOpenTheirScreens() throws Exception {
        MainActivity home = (MainActivity) StartApp.launch(null, null);
        home.findViewById(R.id.iv_add).performClick();
        StartApp.idle();
        assertEquals(AlbumAddActivity.class.getName(), next(home).getComponent().getClassName());
        assertEquals(-1, HomeCartoonSelection.instance.homeToon.type);

        // The current toon, as a tap on the carousel hands it on.
        BannerController banner = (BannerController) home.homeView.loopController;
        HomeToonItem oldAge = (HomeToonItem) banner.items.get(2);
        banner.itemCallback.onItemClick(2, oldAge);
        StartApp.idle();
        assertEquals(AlbumActivity.class.getName(), next(home).getComponent().getClassName());
        assertEquals(oldAge, HomeCartoonSelection.instance.homeToon);

        banner.itemCallback.onItemClick(1, (HomeToonItem) banner.items.get(1));
        StartApp.idle();
        assertEquals(PurchaseActivity.class.getName(), next(home).getComponent().getClassName());
    }

    static Intent next(MainActivity home) {
        return shadowOf(home).getNextStartedActivity();
    }
}
