package com.calvinia.face.app.feature.editserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.calvinia.face.app.StartApp;
import com.calvinia.face.app.feature.home.HomeToonItem;
import com.calvinia.face.app.feature.home.MainActivity;

import app.banner.BannerController;
import app.manager.HomeCartoonSelection;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditServerJobsTest {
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
        BannerController<?, ?, ?> banner = (BannerController<?, ?, ?>) home.homeView.loopController;
        for (Object o : banner.items) {
            if (((HomeToonItem) o).type == 0) HomeCartoonSelection.instance.homeToon = (HomeToonItem) o;
        }
        HomeCartoonSelection.instance.cartoonGroup = null;
        String path = save(face(), "face.jpg");
        final app.editresult.ResultPathParam[] got = new app.editresult.ResultPathParam[1];
        final java.util.List<String> events = new java.util.ArrayList<>();
        app.cartoon.CartoonTask first = new app.cartoon.CartoonTask(home);
        first.init(path, path, HomeCartoonSelection.instance.resolveGroup(), new app.cartoon.ServerTaskCallback() {
            public boolean isActivityGone() { return false; }
            public boolean isCancelled() { return false; }
            public void onProgress(int a, int b, int c) { events.add("progress " + a + "/" + c); }
            public void onRetry() { events.add("retry"); }
            public void onStatusChange(int s) { events.add("status " + s); }
            public void onStepChange(int s) { events.add("step " + s); }
            public void onSuccess(app.editresult.ResultPathParam r) { got[0] = r; events.add("success"); }
        });
        first.startHandler();
        for (int i = 0; i < 20 && got[0] == null; i++) StartApp.idle();
        System.out.println("PROBE events " + events + " dbg=" + first.debugTaskResultCode + " state=" + first.taskInfo.status + " err=" + first.taskInfo.errorMessage);
        if (got[0] == null) return;
        android.content.Intent intent = new android.content.Intent(home, com.calvinia.face.app.feature.editserver.editrender.EditServerActivity.class);
        intent.putExtra("pathParam", got[0]);
        intent.putExtra("firstUploadTask", first);
        Activity a = org.robolectric.Robolectric.buildActivity(com.calvinia.face.app.feature.editserver.editrender.EditServerActivity.class, intent).setup().get();
        StartApp.idle();
        com.calvinia.face.app.feature.editserver.editrender.EditServerActivity e = (com.calvinia.face.app.feature.editserver.editrender.EditServerActivity) a;
        System.out.println("PROBE edit " + e.isFinishing() + " cards=" + e.binding.llCompare.getChildCount() + " " + StartApp.visibleTexts(a.getWindow().getDecorView(), new java.util.ArrayList<>()));
        e.binding.llCompare.getChildAt(1).performClick();
        for (int i = 0; i < 10; i++) { StartApp.idle(); System.out.println("PROBE p " + e.binding.progressBar.getProgress() + " save=" + e.binding.ivSave.getAlpha() + " " + e.uploadTasks); }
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
