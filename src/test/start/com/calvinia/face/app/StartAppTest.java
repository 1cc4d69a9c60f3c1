package com.calvinia.face.app;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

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
        assertEquals(false, ((MainActivity) shown).homeView.loopController == null);
    }
}
