package com.calvinia.face.app.feature.album.facerecognition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import app.manager.HomeCartoonSelection;
import app.prefs.TipPrefs;

import com.calvinia.face.app.StartApp;
import com.calvinia.face.app.feature.album.AlbumActivity;
import com.calvinia.face.app.feature.album.AlbumJobsTest;
import com.calvinia.face.app.feature.editserver.editrender.EditServerActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** J08: the picked photo's face is found, cropped, uploaded to the cartoon server, and the editor opens. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FaceRecognitionJobTest {
    @BeforeClass
    public static void startServer() throws Exception {
        StartApp.startServer();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        StartApp.stopServer();
    }

    /** The album's pick of the photo, then the recognition screen it starts, run until detection ends. */
    static FaceRecognitionActivity recognize(boolean face) throws Exception {
        String path = AlbumJobsTest.photo(face ? "face.jpg" : "plain.jpg", face);
        AlbumActivity album = (AlbumActivity) AlbumJobsTest.openAlbum(false);
        TipPrefs.instance.prefs.edit().putBoolean("SP_KEY_IMAGE_FROM_HOME_" + HomeCartoonSelection.instance.resolveType(), false).apply();
        album.onImagePicked(path);
        Intent intent = shadowOf(album).getNextStartedActivity();
        FaceRecognitionActivity rec = Robolectric.buildActivity(FaceRecognitionActivity.class, intent).setup().get();
        for (int i = 0; i < 10 && rec.state == 0; i++) StartApp.idle();
        return rec;
    }

    static void dbg(FaceRecognitionActivity rec, String at) {
        System.out.println("DBG " + at + " state=" + rec.state + " faces=" + rec.faceList + " pre=" + rec.binding.preProcessingLayout.getVisibility()
                + " sel=" + rec.binding.selectFaceLayout.getVisibility() + " start=" + rec.binding.startCartoonLayout.getVisibility()
                + " noface=" + rec.binding.noFaceLayout.getVisibility() + " fin=" + rec.isFinishing() + " img=" + rec.binding.imageView.getWidth() + "x" + rec.binding.imageView.getHeight()
                + " texts=" + StartApp.visibleTexts(rec.getWindow().getDecorView(), new java.util.ArrayList<>()));
    }

    @Test
    public void theFaceIsUploadedAndTheEditorOpens() throws Exception {
        FaceRecognitionActivity rec = recognize(true);
        dbg(rec, "detected");
        Intent next = null;
        for (int i = 0; i < 30 && next == null; i++) {
            StartApp.idle();
            dbg(rec, "wait" + i);
            next = shadowOf(rec).getNextStartedActivity();
        }
        assertNotNull(next);
        assertEquals(EditServerActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void noFaceShowsTheNoFaceStateAndReselectGoesBack() throws Exception {
        FaceRecognitionActivity rec = recognize(false);
        dbg(rec, "noface");
        assertEquals(1, rec.state);
        assertEquals(View.VISIBLE, rec.binding.noFaceLayout.getVisibility());
        rec.binding.noFaceReSelectText.performClick();
        assertTrue(rec.isFinishing());
    }
}
