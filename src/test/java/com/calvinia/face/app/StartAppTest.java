package com.calvinia.face.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import app.banner.BannerController;

import com.calvinia.face.app.feature.home.MainActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The program starts at the launcher and ends on the home screen with the shipped toons. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartAppTest {
    @BeforeClass
    public static void startServer() throws Exception {
        StartApp.startServer();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        StartApp.stopServer();
    }

    @Test
    public void startsToHomeScreen() throws Exception {
        Activity shown = StartApp.launch(null, null);
        assertEquals(MainActivity.class, shown.getClass());
        BannerController<?, ?, ?> banner = (BannerController<?, ?, ?>) ((MainActivity) shown).homeView.loopController;
        // The toons of config/home_toon_config.json are on the home banner.
        assertTrue(banner.items.size() > 1);
        assertEquals("Gender Swap", banner.items.get(0).getShowName());
    }
}
