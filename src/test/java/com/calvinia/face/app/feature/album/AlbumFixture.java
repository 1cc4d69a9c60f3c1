package com.calvinia.face.app.feature.album;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Environment;

import app.fenvinia.FenviNiaLoader;
import app.manager.RecentPhotoManager;
import app.prefs.TipPrefs;

import com.calvinia.face.app.StartApp;
import com.calvinia.face.app.feature.home.HomeToonItem;
import com.calvinia.face.app.feature.home.MainActivity;
import com.calvinia.face.app.feature.home.homeview.banner2.HomeBanner2Carousel;
import com.calvinia.face.app.feature.home.homeview.banner2.HomeViewBanner2;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;

/** What the album tests (J06-J08) start from: photos on the device and the album opened from home. */
public final class AlbumFixture {
    /** A real skin tone, brown hair, and a light and a dark background that are skin in neither byte order. */
    public static final int SKIN = Color.rgb(230, 180, 150), HAIR = Color.rgb(100, 65, 40),
            LIGHT = Color.rgb(200, 210, 195), DARK = Color.rgb(30, 50, 35);

    /**
     * A frontal face as tall as the picture's shorter side allows, turned by degrees: a skin oval
     * with brown hair above it (a woman's falls beside her cheeks), brows, dark eyes and lips (a
     * woman's red).
     */
    public static Bitmap face(int width, int height, int background, boolean woman, float degrees) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(background);
        float s = Math.min(width, height) / 400f;
        canvas.translate(width / 2f - 200 * s, height / 2f - 200 * s);
        canvas.scale(s, s);
        canvas.rotate(degrees, 200, 200);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(HAIR);
        if (woman) {
            canvas.drawRoundRect(new RectF(60, 40, 340, 370), 120, 120, paint);
        } else {
            canvas.drawOval(new RectF(82, 40, 318, 240), paint);
        }
        paint.setColor(SKIN);
        canvas.drawOval(new RectF(100, 90, 300, 360), paint);
        paint.setColor(HAIR);
        canvas.drawOval(new RectF(110, 60, 290, 130), paint);
        canvas.drawRect(135, 165, 175, 172, paint);
        canvas.drawRect(225, 165, 265, 172, paint);
        paint.setColor(Color.rgb(45, 35, 30));
        canvas.drawOval(new RectF(140, 185, 166, 201), paint);
        canvas.drawOval(new RectF(234, 185, 260, 201), paint);
        paint.setColor(woman ? Color.rgb(190, 40, 60) : Color.rgb(185, 110, 100));
        canvas.drawOval(new RectF(168, 285, 232, 305), paint);
        return bitmap;
    }

    /** A woman's face on the light background, or a green oval without one, saved as a photo. */
    public static String photo(String name, boolean face) throws Exception {
        Bitmap bitmap = face(400, 400, LIGHT, true, 0);
        if (!face) {
            bitmap.eraseColor(LIGHT);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.rgb(90, 200, 90));
            new Canvas(bitmap).drawOval(new RectF(90, 70, 310, 350), paint);
        }
        return photo(name, bitmap);
    }

    /** The picture saved as a camera photo on the device. */
    public static String photo(String name, Bitmap bitmap) throws Exception {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        return file.getPath();
    }

    /** Home, then the first style (plus=false) or the "+" item, then the album screen it starts. */
    public static Activity openAlbum(boolean plus) throws Exception {
        return openAlbum(plus, 0);
    }

    /** Home, then the style of the given toon type (plus=false) or the "+" item, then the album screen it starts. */
    public static Activity openAlbum(boolean plus, int toonType) throws Exception {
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
            HomeToonItem toon = carousel.items.stream().filter(t -> t.type == toonType).findFirst().get();
            carousel.itemCallback.onItemClick(carousel.items.indexOf(toon), toon);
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
