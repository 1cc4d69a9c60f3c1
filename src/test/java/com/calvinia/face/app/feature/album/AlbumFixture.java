package com.calvinia.face.app.feature.album;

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

import app.fenvinia.FenviNiaLoader;
import app.manager.RecentPhotoManager;
import app.prefs.TipPrefs;

import com.calvinia.face.app.StartApp;
import com.calvinia.face.app.feature.home.MainActivity;
import com.calvinia.face.app.feature.home.homeview.banner2.HomeBanner2Carousel;
import com.calvinia.face.app.feature.home.homeview.banner2.HomeViewBanner2;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/** What the album tests (J06-J08) start from: photos on the device and the album opened from home. */
public final class AlbumFixture {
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

}
