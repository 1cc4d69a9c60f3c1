package com.calvinia.face.app.feature.add;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.calvinia.face.app.StartApp;
import com.calvinia.face.app.feature.home.MainActivity;
import com.calvinia.face.app.feature.home.homeview.banner2.HomeViewBanner2;

import app.manager.HomeCartoonSelection;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AddFlowJobsTest {
    @BeforeClass
    public static void startServer() throws Exception {
        StartApp.startServer();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        StartApp.stopServer();
    }

    @Test
    public void probe() throws Exception {
        MainActivity home = (MainActivity) StartApp.launch(null, null);
        StartApp.idle();
        ((HomeViewBanner2) home.homeView).binding2.imageView.performClick();
        StartApp.idle();
        System.out.println("PROBE next " + shadowOf(home).getNextStartedActivity() + " type " + HomeCartoonSelection.instance.homeToon.type);
        String path = save(face(), "face.jpg");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddAllEditActivity.class).putExtra("imagePath", path);
        AddAllEditActivity edit = Robolectric.buildActivity(AddAllEditActivity.class, intent).setup().get();
        StartApp.idle();
        System.out.println("PROBE finishing " + edit.isFinishing() + " " + StartApp.visibleTexts(edit.getWindow().getDecorView(), new ArrayList<>()));
        System.out.println("PROBE items " + edit.itemViews + " sel " + HomeCartoonSelection.instance.selectedToon + " next " + shadowOf(edit).getNextStartedActivity());
    }

    static Bitmap face() {
        Bitmap bitmap = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.rgb(60, 90, 140));
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.rgb(224, 172, 140));
        canvas.drawOval(new RectF(90, 70, 310, 350), paint);
        paint.setColor(Color.rgb(40, 30, 30));
        canvas.drawCircle(150, 170, 14, paint);
        canvas.drawCircle(250, 170, 14, paint);
        paint.setColor(Color.rgb(170, 40, 50));
        canvas.drawOval(new RectF(160, 260, 240, 282), paint);
        return bitmap;
    }

    static String save(Bitmap bitmap, String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        return file.getPath();
    }
}
