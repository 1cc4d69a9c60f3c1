package com.calvinia.face.app.feature.editserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.calvinia.face.app.R;
import com.calvinia.face.app.StartApp;
import com.calvinia.face.app.feature.album.facerecognition.FaceCropData;
import com.calvinia.face.app.feature.editserver.editrender.EditServerActivity;
import com.calvinia.face.app.feature.home.HomeToonItem;
import com.calvinia.face.app.feature.home.MainActivity;

import app.banner.BannerController;
import app.cartoon.CartoonTask;
import app.cartoon.ServerTaskCallback;
import app.editresult.ResultPathParam;
import app.manager.HomeCartoonSelection;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/** J09 edit-server screen and J10 edit-server result, opened by intent as their callers open them. */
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

    /** Home, pick the toon of this type as HomeToonClickRunnable does. */
    static MainActivity homeWithToon(int type) throws Exception {
        MainActivity home = (MainActivity) StartApp.launch(null, null);
        for (Object o : ((BannerController<?, ?, ?>) home.homeView.loopController).items) {
            if (((HomeToonItem) o).type == type) {
                HomeCartoonSelection.instance.homeToon = (HomeToonItem) o;
            }
        }
        HomeCartoonSelection.instance.cartoonGroup = null;
        return home;
    }

    /** The face recognition page's first upload (FaceRecognitionTask + DispatchTask), run against the local server. */
    static CartoonTask firstUpload(Activity host, ResultPathParam[] result) throws Exception {
        String path = save(face(), "face.jpg");
        CartoonTask first = new CartoonTask(host);
        first.init(path, path, HomeCartoonSelection.instance.resolveGroup(), new ServerTaskCallback() {
            public boolean isActivityGone() { return false; }
            public boolean isCancelled() { return false; }
            public void onProgress(int start, int speed, int target) { }
            public void onRetry() { }
            public void onStatusChange(int status) { }
            public void onStepChange(int step) { }
            public void onSuccess(ResultPathParam param) { result[0] = param; }
        });
        first.startHandler();
        for (int i = 0; i < 12 && result[0] == null; i++) {
            StartApp.idle();
        }
        assertNotNull("first server task ends with a result", result[0]);
        return first;
    }

    /** As i_2 case 8 opens the editor. */
    static EditServerActivity openEditor(MainActivity home, ResultPathParam param, CartoonTask first) throws Exception {
        Intent intent = new Intent(home, EditServerActivity.class);
        intent.putExtra("pathParam", param);
        intent.putExtra("firstUploadTask", first);
        intent.putExtra("faceCropData", (java.io.Serializable) new FaceCropData());
        EditServerActivity editor = Robolectric.buildActivity(EditServerActivity.class, intent).setup().get();
        StartApp.idle();
        return editor;
    }

    @Test
    public void editServerScreenRunsAModelAgainstTheServerAndComparesWithTheOriginal() throws Exception {
        MainActivity home = homeWithToon(0);
        ResultPathParam[] result = new ResultPathParam[1];
        CartoonTask first = firstUpload(home, result);
        result[0].comparedSquareOriginalPath = result[0].sourcePath;
        EditServerActivity editor = openEditor(home, result[0], first);

        // One card per server model of config 0, card 0 shows the first upload's result.
        List<String> texts = StartApp.visibleTexts(editor.getWindow().getDecorView(), new java.util.ArrayList<>());
        assertEquals(2, editor.binding.llCompare.getChildCount());
        assertTrue(texts.toString(), texts.contains("Family") && texts.contains("Gradient"));
        assertEquals(1f, editor.binding.ivSave.getAlpha(), 0f);

        // Tap the second model: a new server task runs and its result shows.
        editor.binding.llCompare.getChildAt(1).performClick();
        assertEquals(0.1f, editor.binding.ivSave.getAlpha(), 0f);
        for (int i = 0; i < 12 && !editor.hasCurrentResult(); i++) {
            StartApp.idle();
        }
        assertTrue(editor.hasCurrentResult());
        assertNotNull("progress is tracked per model", editor.progressByIndex.get(1));
        assertEquals(1f, editor.binding.ivSave.getAlpha(), 0f);
        assertEquals(View.GONE, editor.binding.rlLoading.getVisibility());
        assertTrue(new File(editor.pathParam.humanSegKoloroPath).isFile());

        // Hold to compare: the original shows while the finger is down.
        long t = SystemClock.uptimeMillis();
        editor.binding.ivCompare.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        assertEquals(View.VISIBLE, editor.binding.ivOriginal.getVisibility());
        editor.binding.ivCompare.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 5, 5, 0));
        assertEquals(View.GONE, editor.binding.ivOriginal.getVisibility());

        // Back on a finished model shows its result with a full bar, no new task.
        CartoonTask done = editor.uploadTasks.get(1);
        editor.startTime = 0;
        editor.binding.llCompare.getChildAt(0).performClick();
        editor.startTime = 0;
        editor.binding.llCompare.getChildAt(1).performClick();
        assertEquals(1000, editor.binding.progressBar.getProgress());
        assertTrue(done == editor.uploadTasks.get(1) && editor.pathParam == done.getResultParams());

        // Back asks before leaving the tasks.
        editor.onBackPressed();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(editor.isFinishing());
    }

    @Test
    public void proModelWaitsBehindGoProAndOnlyOneTaskRunsAtATime() throws Exception {
        assertFalse(app.billing.BillingManager.isPremium());
        MainActivity home = homeWithToon(4);
        ResultPathParam[] result = new ResultPathParam[1];
        CartoonTask first = firstUpload(home, result);
        EditServerActivity editor = openEditor(home, result[0], first);
        assertEquals(2, editor.binding.llCompare.getChildCount());
        // "Comic" is pro: a user who is not premium gets Go Pro and no task.
        editor.binding.llCompare.getChildAt(1).performClick();
        assertEquals(View.VISIBLE, editor.binding.rlGoPro.getVisibility());
        assertNull(editor.uploadTasks.get(1));
        assertEquals(0.1f, editor.binding.ivSave.getAlpha(), 0f);
        // Back on the finished first model, the save icon comes back.
        editor.startTime = 0;
        editor.binding.llCompare.getChildAt(0).performClick();
        assertEquals(View.GONE, editor.binding.rlGoPro.getVisibility());
        assertTrue(editor.isNoTaskRunning());
    }

    @Test
    public void resultScreenSavesTheSideBySideTabSharesItAndEntersVideoMode() throws Exception {
        MainActivity home = homeWithToon(0);
        ResultPathParam[] result = new ResultPathParam[1];
        firstUpload(home, result);
        // The editor's save (i_2 case 10, UiUpdateRunnable 4) hands over the three compare images.
        Bitmap sideBySide = Bitmap.createBitmap(2048, 1024, Bitmap.Config.ARGB_8888);
        sideBySide.eraseColor(Color.RED);
        result[0].resultPath3 = save(sideBySide, "compare_3.png");
        Intent intent = new Intent(home, EditServerResultActivity.class);
        intent.putExtra("pathParam", result[0]);
        intent.putExtra("imagePath", result[0].humanSegKoloroPath);
        intent.putExtra("faceCropData", (java.io.Serializable) new FaceCropData());
        EditServerResultActivity screen = Robolectric.buildActivity(EditServerResultActivity.class, intent).setup().get();
        StartApp.idle();
        assertFalse(screen.isFinishing());
        assertEquals(View.VISIBLE, screen.binding.vCompareSel1.getVisibility());

        // Tab 2 (rounded-square inset) puts the draggable inset over the picture.
        screen.binding.rlCompare2.performClick();
        assertEquals(1, screen.currentTab);
        assertEquals(View.VISIBLE, screen.binding.rlMaskView.getVisibility());
        // Tab 4 (side by side): save reuses the compare image and stores it for this tab.
        screen.binding.rlCompare4.performClick();
        assertEquals(3, screen.currentTab);
        assertEquals(View.VISIBLE, screen.binding.vCompareSel4.getVisibility());
        screen.binding.tvSave.performClick();
        for (int i = 0; i < 4 && screen.getCurrentResultPath() == null; i++) {
            StartApp.idle();
        }
        assertEquals(result[0].resultPath3, screen.getCurrentResultPath());
        // Share hands the saved picture to the system share sheet.
        screen.binding.rlShare.performClick();
        StartApp.idle();
        Intent shared = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(shared);
        assertEquals(Intent.ACTION_CHOOSER, shared.getAction());

        // Video mode: the two morph templates, the selected one loading with save and share off.
        screen.binding.slidePivVid.stepCallback.onStageSelected(1);
        assertTrue(screen.isVideoMode());
        assertTrue(screen.taskMap.containsKey(101) && screen.taskMap.containsKey(102));
        assertEquals(102, screen.selectedTaskId);
        // Back to photos restores the picture tabs.
        screen.binding.slidePivVid.stepCallback.onStageSelected(0);
        assertFalse(screen.isVideoMode());
        assertEquals(View.VISIBLE, screen.binding.llCompare.getVisibility());

        // Home asks first, then returns to the home screen on top of the stack.
        screen.binding.ivHome.performClick();
        android.app.Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        click(ask.getWindow().getDecorView(), screen.getString(R.string.exit));
        StartApp.idle();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    static boolean click(View view, String text) {
        if (view instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) view).getText())) {
            return view.performClick();
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                if (click(((android.view.ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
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
