package com.calvinia.face.app.feature.album.facerecognition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import app.editresult.ResultPathParam;
import dialog.AlertDialogBuilder;


import com.calvinia.face.app.R;
import com.calvinia.face.app.StartApp;
import com.calvinia.face.app.feature.album.AlbumActivity;
import com.calvinia.face.app.feature.album.AlbumFixture;
import com.calvinia.face.app.feature.editserver.editrender.EditServerActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.io.File;
import java.util.ArrayList;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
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

    static FaceRecognitionActivity recognize(boolean face) throws Exception {
        return recognize(AlbumFixture.photo(face ? "face.jpg" : "plain.jpg", face), 0);
    }

    /**
     * The album of the home style of this toon type, its pick of the photo, then the recognition
     * screen it starts, run until detection ends.
     */
    public static FaceRecognitionActivity recognize(String path, int toonType) throws Exception {
        AlbumActivity album = (AlbumActivity) AlbumFixture.openAlbum(false, toonType);
        album.onImagePicked(path);
        // The first pick of a style shows how the photo is processed; continue goes on.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        Intent intent = shadowOf(album).getNextStartedActivity();
        FaceRecognitionActivity rec = Robolectric.buildActivity(FaceRecognitionActivity.class, intent).setup().get();
        for (int i = 0; i < 10 && rec.state == 0; i++) StartApp.idle();
        return rec;
    }

    /** The screen the recognition screen starts next, waiting for the upload and server task. */
    public static Intent awaitNext(FaceRecognitionActivity rec) throws Exception {
        Intent next = null;
        for (int i = 0; i < 30 && next == null; i++) {
            StartApp.idle();
            next = shadowOf(rec).getNextStartedActivity();
        }
        return next;
    }

    static AlertDialogBuilder awaitDialog() throws Exception {
        for (int i = 0; i < 20 && !(ShadowDialog.getLatestDialog() instanceof AlertDialogBuilder && ShadowDialog.getLatestDialog().isShowing()); i++) {
            StartApp.idle();
        }
        return (AlertDialogBuilder) ShadowDialog.getLatestDialog();
    }

    @Test
    public void theFaceIsUploadedAndTheEditorOpens() throws Exception {
        FaceRecognitionActivity rec = recognize(true);
        assertEquals(1, rec.faceList.size());
        // A user who is not premium sees the banner ad under the photo.
        android.view.ViewGroup banner = rec.findViewById(com.calvinia.face.app.R.id.fl_banner);
        assertTrue(banner.getChildAt(0) instanceof com.google.android.gms.ads.AdView);
        Intent next = awaitNext(rec);
        assertNotNull("editor opened", next);
        assertEquals(EditServerActivity.class.getName(), next.getComponent().getClassName());
        // The cropped face and the source picture go to the editor with the server task.
        ResultPathParam param = (ResultPathParam) next.getSerializableExtra("pathParam");
        assertNotNull(param);
        assertTrue(new File(rec.taskId).length() > 0);
        assertNotNull(next.getSerializableExtra("firstUploadTask"));
    }

    /** Offline, the upload offers exit or try again; trying again once online goes on. */
    @Test
    public void offlineUploadOffersTryAgain() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        FaceRecognitionActivity rec = recognize(true);
        AlertDialogBuilder dialog = awaitDialog();
        assertTrue(StartApp.visibleTexts(dialog.getWindow().getDecorView(), new ArrayList<>())
                .contains(rec.getString(R.string.failed_to_upload)));
        shadowOf(cm).setActiveNetworkInfo(online);
        dialog.findViewById(R.id.confirm_text).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(EditServerActivity.class.getName(), awaitNext(rec).getComponent().getClassName());
    }

    /** Back while the task runs asks first; exit cancels the task and closes the screen. */
    @Test
    public void backAsksBeforeLeavingAndExitCancelsTheTask() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        FaceRecognitionActivity rec = recognize(true);
        awaitDialog().dismiss();
        rec.onBackPressed();
        assertFalse(rec.isFinishing());
        AlertDialogBuilder dialog = awaitDialog();
        assertTrue(rec.isCancelled());
        dialog.findViewById(R.id.cancel_text).performClick();
        assertTrue(rec.isFinishing());
    }

    @Test
    public void noFaceShowsTheNoFaceStateAndReselectGoesBack() throws Exception {
        FaceRecognitionActivity rec = recognize(false);
        assertEquals(1, rec.state);
        assertEquals(View.VISIBLE, rec.binding.noFaceLayout.getVisibility());
        rec.binding.noFaceReSelectText.performClick();
        assertTrue(rec.isFinishing());
    }
}
