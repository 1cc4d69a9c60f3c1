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
        Thread.sleep(600);
        System.out.println("PROBE alive " + home.isAlive() + " now " + System.currentTimeMillis() + " listener " + home.homeView.listener + " hasL " + ((HomeViewBanner2) home.homeView).binding2.imageView.hasOnClickListeners());
        ((HomeViewBanner2) home.homeView).binding2.bannerImage.performClick();
        StartApp.idle();
        System.out.println("PROBE next " + shadowOf(home).getNextStartedActivity() + " type " + HomeCartoonSelection.instance.homeToon);
        String path = save(face(), "face.jpg");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddAllEditActivity.class).putExtra("imagePath", path);
        AddAllEditActivity edit = Robolectric.buildActivity(AddAllEditActivity.class, intent).setup().get();
        StartApp.idle();
        System.out.println("PROBE finishing " + edit.isFinishing() + " " + StartApp.visibleTexts(edit.getWindow().getDecorView(), new ArrayList<>()));
        System.out.println("PROBE items " + edit.itemViews + " counts " + edit.bitmapCounts + " face " + edit.faceDetectResult + " next " + shadowOf(edit).getNextStartedActivity());
        ((android.view.View) edit.itemViews.get(0)).performClick();
        StartApp.idle();
        Intent toServer = shadowOf(edit).getNextStartedActivityForResult().intent;
        AddServerEditActivity server = Robolectric.buildActivity(AddServerEditActivity.class, toServer).setup().get();
        StartApp.idle();
        System.out.println("PROBE server finishing " + server.isFinishing() + " items " + server.showItems + " " + StartApp.visibleTexts(server.getWindow().getDecorView(), new ArrayList<>()));
        ((android.view.View) server.itemViews.get(0)).performClick();
        android.app.Dialog choice = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        System.out.println("PROBE dialog " + choice + " " + StartApp.visibleTexts(choice.getWindow().getDecorView(), new ArrayList<>()));
        choice.findViewById(com.calvinia.face.app.R.id.tv_confirm).performClick();
        StartApp.idle();
        System.out.println("PROBE dialog showing " + choice.isShowing() + " loading " + server.binding.rlLoading.getVisibility());
        ((android.view.View) server.itemViews.get(0)).performClick();
        for (int i = 0; i < 6; i++) StartApp.idle();
        System.out.println("PROBE server alpha " + server.binding.ivSave2.getAlpha() + " tasks " + server.taskMap + " res " + server.resultParams + " cur " + server.currentIndex + " loading " + server.binding.rlLoading.getVisibility() + " gopro " + server.binding.rlGoPro.getVisibility());
        server.binding.ivSave2.performClick();
        StartApp.idle();
        Intent back = shadowOf(server).getResultIntent();
        System.out.println("PROBE server result " + shadowOf(server).getResultCode() + " " + back.getStringExtra("resultPath") + " exists " + new File(back.getStringExtra("resultPath")).length());
        shadowOf(edit).receiveResult(toServer, Activity.RESULT_OK, back);
        for (int i = 0; i < 3; i++) StartApp.idle();
        System.out.println("PROBE edit paths " + edit.pathParam.originalPath + " -> " + edit.pathParam.imagePath);
        Thread.sleep(600);
        edit.binding.ivSave.performClick();
        for (int i = 0; i < 3; i++) StartApp.idle();
        Intent toResult = shadowOf(edit).getNextStartedActivity();
        System.out.println("PROBE to result " + toResult + " dialog " + org.robolectric.shadows.ShadowDialog.getLatestDialog());
        AddResultActivity result = Robolectric.buildActivity(AddResultActivity.class, toResult).setup().get();
        for (int i = 0; i < 3; i++) StartApp.idle();
        System.out.println("PROBE result fin " + result.isFinishing() + " path " + result.resultPath + " projects " + result.projectMap + " loading " + result.binding.loadingLayout.getVisibility() + " " + StartApp.visibleTexts(result.getWindow().getDecorView(), new ArrayList<>()));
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
