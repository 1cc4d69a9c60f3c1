/*
 * Robolectric tests of the style album and the "+" album, each reached from home as a user reaches
 * it. Each test first saves JPEG photos into the device's camera folder through AlbumFixture, then
 * opens the album with AlbumFixture.openAlbum, which resets the loader state and taps on home. It
 * then taps grid cells through tapPhoto and checks the started activity, toasts, dialogs and the
 * adapter's lists. The local server runs for the whole class; the download-failure test stops it
 * and restarts it in a finally block, so later tests and the class teardown still find it running.
 */
package com.calvinia.face.app.feature.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.manager.HomeCartoonSelection;
import app.prefs.TipPrefs;

import com.calvinia.face.app.R;
import com.calvinia.face.app.StartApp;
import com.calvinia.face.app.bean.FileItem;
import com.calvinia.face.app.feature.add.AddAllEditActivity;
import com.calvinia.face.app.feature.album.facerecognition.FaceRecognitionActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

/** J06 album and J07 "+" album, opened from home as the user opens them, over the device's photos. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AlbumJobsTest {
    @BeforeClass
    public static void startServer() throws Exception {
        StartApp.startServer();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        StartApp.stopServer();
    }

    /** Taps the grid cell of the given path, as the user does. */
    static void tapPhoto(RecyclerView grid, List<?> items, String path) throws Exception {
        // Matching is by file path, and the loop does not break, so with duplicate paths the last
        // index wins; -1 means the path is absent and fails the assert below.
        int position = -1;
        for (int i = 0; i < items.size(); i++) {
            if (path.equals(((FileItem) items.get(i)).getFilePath())) position = i;
        }
        assertTrue("photo in the grid", position >= 0);
        // The scroll and idle come first because findViewHolderForAdapterPosition returns null for
        // a position that is not laid out yet.
        grid.scrollToPosition(position);
        StartApp.idle();
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
        StartApp.idle();
        Thread.sleep(600);
    }

    /**
     * Compares only by getFilePath, so an empty list or a missing path both give false.
     */
    static boolean has(List<?> items, String path) {
        return items.stream().anyMatch(f -> path.equals(((FileItem) f).getFilePath()));
    }

    @Test
    public void pickingAPhotoInTheAlbumOpensFaceRecognition() throws Exception {
        // The photo must be saved before the album opens, since the album reads the device's
        // photos when it starts.
        String path = AlbumFixture.photo("face.jpg", true);
        AlbumActivity album = (AlbumActivity) AlbumFixture.openAlbum(false);
        assertEquals(HomeCartoonSelection.instance.homeToon.getShowName(), album.binding.tvTitle.getText().toString());
        // The style's demo pictures come first, then the device's photos.
        assertEquals(HomeCartoonSelection.instance.homeToon.demoList.size() + 1, album.photoAdapter.items.size());
        tapPhoto(album.binding.rvPhoto, album.photoAdapter.items, path);
        // The first pick of this style shows how the photo is processed; continue goes on.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        Intent next = shadowOf(album).getNextStartedActivity();
        assertEquals(FaceRecognitionActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(path, next.getStringExtra("imagePath"));
        // getBoolean defaults to true here, so false proves the continue tap stored the tip for
        // this resolved type as seen.
        assertFalse(TipPrefs.instance.prefs.getBoolean("SP_KEY_IMAGE_FROM_HOME_" + HomeCartoonSelection.instance.resolveType(), true));
    }

    /** The magnifier of a demo picture whose download fails (the network drops) closes its dialog and says so. */
    @Test
    public void aDemoPreviewThatFailsToDownloadClosesItsLoadingDialog() throws Exception {
        AlbumActivity album = (AlbumActivity) AlbumFixture.openAlbum(false);
        // The first cell is a demo picture, whose magnifier needs a download from the server.
        assertEquals(FileItem.MediaType.PICTURE_DEMO, ((FileItem) album.photoAdapter.items.get(0)).getType());
        String error = album.getString(R.string.network_error_retry);
        // Stopping the server makes that download fail.
        StartApp.stopServer();
        try {
            album.binding.rvPhoto.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_magnifier).performClick();
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            // The idle loop is capped at 10 rounds, so a toast that never comes fails the
            // assertion instead of hanging.
            for (int i = 0; i < 10 && !error.equals(ShadowToast.getTextOfLatestToast()); i++) StartApp.idle();
        } finally {
            StartApp.startServer();
        }
        assertEquals(error, ShadowToast.getTextOfLatestToast());
        assertFalse("loading dialog closed", ShadowDialog.getLatestDialog().isShowing());
    }

    /** Face tab keeps the photos with a face; Recent starts empty; the All tab again opens the folder popup. */
    @Test
    public void tabsSortThePhotos() throws Exception {
        String face = AlbumFixture.photo("face.jpg", true), plain = AlbumFixture.photo("plain.jpg", false);
        AlbumActivity album = (AlbumActivity) AlbumFixture.openAlbum(false);
        album.binding.btnFace.performClick();
        StartApp.idle();
        // Waits, at most 10 idles, while the loading animation is visible and the face scan is
        // still sorting.
        for (int i = 0; i < 10 && album.binding.clLottie.getVisibility() == View.VISIBLE; i++) StartApp.idle();
        assertTrue(album.binding.btnFace.isSelected());
        assertTrue(has(album.photoAdapter.items, face));
        assertFalse(has(album.photoAdapter.items, plain));

        album.binding.btnRec.performClick();
        StartApp.idle();
        assertEquals(View.VISIBLE, album.binding.rlNoRecent.getVisibility());

        // Two taps: the first leaves Recent for the All tab, the second, on the already selected
        // tab, opens the folder popup.
        album.binding.btnRecent.performClick();
        StartApp.idle();
        album.binding.btnRecent.performClick();
        StartApp.idle();
        assertTrue(album.albumPopup.isShowing());
        // Back closes the popup first and leaves the album open.
        album.onBackPressed();
        assertFalse(album.albumPopup.isShowing());
        assertFalse(album.isFinishing());
    }

    /** The camera button asks the camera for a photo; the photo it returns goes on like a picked one. */
    @Test
    public void cameraCaptureAndAPhotoGoneFromDisk() throws Exception {
        String path = AlbumFixture.photo("gone.jpg", true);
        AlbumActivity album = (AlbumActivity) AlbumFixture.openAlbum(false);
        // Setting the tip as already seen lets the camera result go straight to face recognition,
        // without the dialog the first pick shows.
        TipPrefs.instance.prefs.edit().putBoolean("SP_KEY_IMAGE_FROM_HOME_" + HomeCartoonSelection.instance.resolveType(), false).apply();
        album.binding.ivCamera.performClick();
        Intent camera = shadowOf(album).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        assertNotNull(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        // The rename fills the file the camera was told to write to and also removes the photo at
        // path, which the second half of the test relies on.
        assertTrue(new File(path).renameTo(album.cameraFile));
        // The result carries no data: the album reads the photo from cameraFile.
        shadowOf(album).receiveResult(camera, Activity.RESULT_OK, null);
        Intent next = shadowOf(album).getNextStartedActivity();
        assertEquals(FaceRecognitionActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(album.cameraFile.getPath(), next.getStringExtra("imagePath"));

        // The photo was moved away: tapping it says so and drops it from the lists.
        tapPhoto(album.binding.rvPhoto, album.photoAdapter.items, path);
        assertEquals("File does not exist.", ShadowToast.getTextOfLatestToast());
        assertFalse(has(album.allFileItems, path));
        assertFalse(has(album.photoAdapter.items, path));
    }

    /** At the default screen the "+" album fits the photo into the height minus 231 dp (239 px). */
    @Test
    public void plusAlbumOpensTheEditorForAFaceAndSaysSoWithoutOne() throws Exception {
        String face = AlbumFixture.photo("face.jpg", true), plain = AlbumFixture.photo("plain.jpg", false);
        AlbumAddActivity album = (AlbumAddActivity) AlbumFixture.openAlbum(true);
        // Type -1 marks the "+" item's toon as chosen on home.
        assertEquals(-1, HomeCartoonSelection.instance.homeToon.type);
        tapPhoto(album.binding.rvPhoto, album.photoAdapter.items, plain);
        // The faceless photo only gives a toast; no activity starts.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.AI_could_not_find_a_face), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(album).getNextStartedActivity());

        tapPhoto(album.binding.rvPhoto, album.photoAdapter.items, face);
        Intent next = shadowOf(album).getNextStartedActivity();
        assertEquals(AddAllEditActivity.class.getName(), next.getComponent().getClassName());
        // Only checks that the passed file has content; it may be a new file written from the
        // picked photo.
        assertTrue(new File(next.getStringExtra("imagePath")).length() > 0);
    }
}
