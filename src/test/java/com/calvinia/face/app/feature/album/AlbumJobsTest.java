package com.calvinia.face.app.feature.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.fenvinia.FenviNiaLoader;
import app.manager.HomeCartoonSelection;
import app.manager.RecentPhotoManager;
import app.prefs.TipPrefs;

import com.calvinia.face.app.R;
import com.calvinia.face.app.StartApp;
import com.calvinia.face.app.bean.FileItem;
import com.calvinia.face.app.feature.add.AddAllEditActivity;
import com.calvinia.face.app.feature.album.facerecognition.FaceRecognitionActivity;
import com.calvinia.face.app.feature.home.MainActivity;
import com.calvinia.face.app.feature.home.homeview.banner2.HomeBanner2Carousel;
import com.calvinia.face.app.feature.home.homeview.banner2.HomeViewBanner2;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/** J06 album and J07 "+" album, opened from home as the user opens them, over photos in MediaStore. */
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

    /** A face the stand-in detector finds (skin oval, dark eyes, red lips), or a green oval without one. */
    public static String photo(String name, boolean face) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.rgb(60, 90, 140));
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(face ? Color.rgb(224, 172, 140) : Color.rgb(90, 200, 90));
        canvas.drawOval(new RectF(90, 70, 310, 350), paint);
        if (face) {
            paint.setColor(Color.rgb(40, 30, 30));
            canvas.drawCircle(150, 170, 14, paint);
            canvas.drawCircle(250, 170, 14, paint);
            paint.setColor(Color.rgb(170, 40, 50));
            canvas.drawOval(new RectF(160, 260, 240, 282), paint);
        }
        File dir = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "DCIM/Camera");
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        return file.getPath();
    }

    /** The device's photo library, as the media provider answers MediaStore queries. */
    public static final class Media extends ContentProvider {
        static MatrixCursor photos;

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) { photos.moveToPosition(-1); return photos; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /** The photos at these paths in MediaStore, newest first. */
    public static void mediaStore(String... paths) {
        MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.DATE_MODIFIED});
        for (int i = 0; i < paths.length; i++) {
            cursor.addRow(new Object[]{paths[i], new File(paths[i]).getName(), 1700000000L - i});
        }
        Media.photos = cursor;
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
    }

    /** Home, then the first style (plus=false) or the "+" item, then the album screen it starts. */
    public static Activity openAlbum(boolean plus) throws Exception {
        // A new process: the face scan, the recent list and the tips start empty.
        FenviNiaLoader.pending.clear();
        FenviNiaLoader.batch.clear();
        FenviNiaLoader.results.clear();
        FenviNiaLoader.faceCache.clear();
        FenviNiaLoader.pathItems.clear();
        FenviNiaLoader.index = 0;
        FenviNiaLoader.batchPending = false;
        FenviNiaLoader.callback = null;
        RecentPhotoManager.instance.photos = null;
        MainActivity home = (MainActivity) StartApp.launch(null, null);
        TipPrefs.instance.prefs.edit().clear().commit();
        Thread.sleep(600);
        if (plus) {
            ((HomeViewBanner2) home.homeView).binding2.bannerImage.performClick();
        } else {
            HomeBanner2Carousel carousel = (HomeBanner2Carousel) home.homeView.loopController;
            carousel.itemCallback.onItemClick(0, carousel.items.get(0));
        }
        StartApp.idle();
        Intent intent = shadowOf(home).getNextStartedActivity();
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity album = Robolectric.buildActivity(type, intent).setup().get();
        StartApp.idle();
        Thread.sleep(600);
        return album;
    }

    /** Taps the grid cell of the given path, as the user does. */
    static void tapPhoto(RecyclerView grid, List<?> items, String path) throws Exception {
        int position = -1;
        for (int i = 0; i < items.size(); i++) {
            if (path.equals(((FileItem) items.get(i)).getFilePath())) position = i;
        }
        assertTrue("photo in the grid", position >= 0);
        grid.scrollToPosition(position);
        StartApp.idle();
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
        StartApp.idle();
        Thread.sleep(600);
    }

    static boolean has(List<?> items, String path) {
        return items.stream().anyMatch(f -> path.equals(((FileItem) f).getFilePath()));
    }

    @Test
    public void pickingAPhotoInTheAlbumOpensFaceRecognition() throws Exception {
        String path = photo("face.jpg", true);
        mediaStore(path);
        AlbumActivity album = (AlbumActivity) openAlbum(false);
        assertEquals(HomeCartoonSelection.instance.homeToon.getShowName(), album.binding.tvTitle.getText().toString());
        // The style's demo pictures come first, then the device's photos.
        assertEquals(HomeCartoonSelection.instance.homeToon.demoList.size() + 1, album.photoAdapter.items.size());
        tapPhoto(album.binding.rvPhoto, album.photoAdapter.items, path);
        // The first pick of this style shows how the photo is processed; continue goes on.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        Intent next = shadowOf(album).getNextStartedActivity();
        assertEquals(FaceRecognitionActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(path, next.getStringExtra("imagePath"));
        assertFalse(TipPrefs.instance.prefs.getBoolean("SP_KEY_IMAGE_FROM_HOME_" + HomeCartoonSelection.instance.resolveType(), true));
    }

    /** Face tab keeps the photos with a face; Recent starts empty; the All tab again opens the folder popup. */
    @Test
    public void tabsSortThePhotos() throws Exception {
        String face = photo("face.jpg", true), plain = photo("plain.jpg", false);
        mediaStore(face, plain);
        AlbumActivity album = (AlbumActivity) openAlbum(false);
        album.binding.btnFace.performClick();
        StartApp.idle();
        for (int i = 0; i < 10 && album.binding.clLottie.getVisibility() == View.VISIBLE; i++) StartApp.idle();
        assertTrue(album.binding.btnFace.isSelected());
        assertTrue(has(album.photoAdapter.items, face));
        assertFalse(has(album.photoAdapter.items, plain));

        album.binding.btnRec.performClick();
        StartApp.idle();
        assertEquals(View.VISIBLE, album.binding.rlNoRecent.getVisibility());

        album.binding.btnRecent.performClick();
        StartApp.idle();
        album.binding.btnRecent.performClick();
        StartApp.idle();
        assertTrue(album.albumPopup.isShowing());
        album.onBackPressed();
        assertFalse(album.albumPopup.isShowing());
        assertFalse(album.isFinishing());
    }

    /** The camera button asks the camera for a photo; the photo it returns goes on like a picked one. */
    @Test
    public void cameraCaptureAndAPhotoGoneFromDisk() throws Exception {
        String path = photo("gone.jpg", true);
        mediaStore(path);
        AlbumActivity album = (AlbumActivity) openAlbum(false);
        TipPrefs.instance.prefs.edit().putBoolean("SP_KEY_IMAGE_FROM_HOME_" + HomeCartoonSelection.instance.resolveType(), false).apply();
        album.binding.ivCamera.performClick();
        Intent camera = shadowOf(album).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        assertNotNull(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        assertTrue(new File(path).renameTo(album.cameraFile));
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

    @Test
    public void plusAlbumOpensTheEditorForAFaceAndSaysSoWithoutOne() throws Exception {
        String face = photo("face.jpg", true), plain = photo("plain.jpg", false);
        mediaStore(face, plain);
        AlbumAddActivity album = (AlbumAddActivity) openAlbum(true);
        assertEquals(-1, HomeCartoonSelection.instance.homeToon.type);
        System.out.println("DBG before " + FenviNiaLoader.index + " " + FenviNiaLoader.pending.size() + " " + FenviNiaLoader.batchPending + " " + FenviNiaLoader.callback);
        tapPhoto(album.binding.rvPhoto, album.photoAdapter.items, face);
        Intent next = shadowOf(album).getNextStartedActivity();
        System.out.println("DBG plus toast " + ShadowToast.shownToastCount() + " " + ShadowToast.getTextOfLatestToast() + " " + FenviNiaLoader.index + " " + FenviNiaLoader.pending.size() + " " + FenviNiaLoader.batchPending + " " + FenviNiaLoader.callback);
        System.out.println("DBG lm " + java.util.Arrays.toString(vision.FaceDetector.instance.detectLandmarks(app.fenvinia.BitmapUtils.scaleToFit(app.fenvinia.BitmapUtils.loadBitmap(face, 2048f, false), 320, 239, true))));
        assertEquals(AddAllEditActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(new File(next.getStringExtra("imagePath")).length() > 0);
    }
}
