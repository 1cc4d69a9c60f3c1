package com.calvinia.face.app.feature.editserver;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;

import com.calvinia.face.app.R;
import com.calvinia.face.app.StartApp;
import com.calvinia.face.app.feature.album.facerecognition.FaceCropData;
import com.calvinia.face.app.feature.editserver.bg.EditServerBackgroundPanel;
import com.calvinia.face.app.feature.editserver.editrender.EditServerActivity;
import com.calvinia.face.app.feature.home.HomeToonItem;
import com.calvinia.face.app.feature.home.MainActivity;

import app.banner.BannerController;
import app.cartoon.ArtBreederTaskRunner;
import app.cartoon.CartoonTask;
import app.cartoon.ServerTaskCallback;
import app.dialog.LoadingDialog;
import app.editresult.ImageCacheUtils;
import app.editresult.ResultPathParam;
import app.effects.BgResManager;
import app.fenvinia.BitmapUtils2;
import app.manager.HomeCartoonSelection;
import dialog.AlertDialogBuilder;
import prilaren.com.pack.bean.bgres.BgResItem;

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
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** J09 edit-server screen and J10 edit-server result, opened by intent as their callers open them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditServerJobsTest {
    @BeforeClass
    public static void startServer() throws Exception { StartApp.startServer(); }

    @AfterClass
    public static void stopServer() throws Exception { StartApp.stopServer(); }

    /** Home, a toon picked as HomeToonClickRunnable does, the face page's first server task run. */
    static CartoonTask firstTask(int type) throws Exception {
        MainActivity home = (MainActivity) StartApp.launch(null, null);
        for (Object o : ((BannerController<?, ?, ?>) home.homeView.loopController).items) {
            if (((HomeToonItem) o).type == type) {
                HomeCartoonSelection.instance.homeToon = (HomeToonItem) o;
            }
        }
        HomeCartoonSelection.instance.cartoonGroup = null;
        String path = save(Color.rgb(224, 172, 140), "face.jpg");
        CartoonTask first = new CartoonTask(home);
        first.init(path, path, HomeCartoonSelection.instance.resolveGroup(), new ServerTaskCallback() {
            public boolean isActivityGone() { return false; }
            public boolean isCancelled() { return false; }
            public void onProgress(int start, int speed, int target) { }
            public void onRetry() { }
            public void onStatusChange(int s) { }
            public void onStepChange(int s) { }
            public void onSuccess(ResultPathParam p) { }
        });
        first.startHandler();
        for (int i = 0; i < 12 && first.getResultParams() == null; i++) {
            StartApp.idle();
        }
        assertNotNull("the first server task ends with a result", first.getResultParams());
        return first;
    }

    /** As i_2 case 8 opens the editor. */
    static EditServerActivity openEditor(CartoonTask first) throws Exception {
        Intent intent = new Intent(first.context, EditServerActivity.class);
        intent.putExtra("pathParam", first.getResultParams());
        intent.putExtra("firstUploadTask", first);
        intent.putExtra("faceCropData", (Serializable) new FaceCropData());
        EditServerActivity editor = Robolectric.buildActivity(EditServerActivity.class, intent).setup().get();
        StartApp.idle();
        return editor;
    }

    @Test
    public void editServerScreenRunsAModelAgainstTheServerAndComparesWithTheOriginal() throws Exception {
        CartoonTask first = firstTask(0);
        first.getResultParams().comparedSquareOriginalPath = first.getResultParams().sourcePath;
        EditServerActivity editor = openEditor(first);

        // One card per server model of config 0; card 0 shows the first task's result.
        List<String> texts = StartApp.visibleTexts(editor.getWindow().getDecorView(), new ArrayList<>());
        assertTrue(texts.toString(), editor.binding.llCompare.getChildCount() == 2 && texts.contains("Family") && texts.contains("Gradient"));
        assertEquals(1f, editor.binding.ivSave.getAlpha(), 0f);

        // Tap the second model: a new server task runs and its result shows.
        editor.binding.llCompare.getChildAt(1).performClick();
        assertEquals(0.1f, editor.binding.ivSave.getAlpha(), 0f);
        for (int i = 0; i < 12 && !editor.hasCurrentResult(); i++) {
            StartApp.idle();
        }
        assertTrue(editor.hasCurrentResult() && editor.progressByIndex.get(1) != null);
        assertTrue(editor.binding.ivSave.getAlpha() == 1f && editor.binding.rlLoading.getVisibility() == View.GONE);
        assertTrue(new File(editor.pathParam.humanSegKoloroPath).isFile());

        // Hold to compare: the original shows while the finger is down.
        long t = SystemClock.uptimeMillis();
        editor.binding.ivCompare.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        assertEquals(View.VISIBLE, editor.binding.ivOriginal.getVisibility());
        editor.binding.ivCompare.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 5, 5, 0));
        assertEquals(View.GONE, editor.binding.ivOriginal.getVisibility());

        // The Gradient tab, then its first gradient, which the app bundles: chosen on the first tap.
        EditServerBackgroundPanel panel = editor.binding.backgroundPanel;
        panel.binding.tvGradient.performClick();
        StartApp.idle();
        BgResItem gradient = BgResManager.instance.getGradients().get(0);
        panel.binding.rvList.findViewHolderForAdapterPosition(panel.adapter.items.indexOf(gradient)).itemView.performClick();
        assertTrue(editor.selectedBackground == gradient && "gradient1.png".equals(gradient.name));

        // Back on a finished model: its result with a full bar, no new task.
        CartoonTask done = editor.uploadTasks.get(1);
        editor.startTime = 0;
        editor.binding.llCompare.getChildAt(0).performClick();
        editor.startTime = 0;
        editor.binding.llCompare.getChildAt(1).performClick();
        assertEquals(1000, editor.binding.progressBar.getProgress());
        assertTrue(done == editor.uploadTasks.get(1) && editor.pathParam == done.getResultParams());

        // Save: the view gives no capture here, so the memory-limit toast shows and the loading
        // dialog closes (ButterKnife takes the tap once the main looper has run).
        shadowOf(Looper.getMainLooper()).idle();
        editor.binding.ivSave.performClick();
        closePopAd();
        LoadingDialog saving = (LoadingDialog) ShadowDialog.getLatestDialog();
        StartApp.idle();
        assertEquals(editor.getString(R.string.Memory_Limited), ShadowToast.getTextOfLatestToast());
        assertFalse("the loading dialog closes after the failed save", saving.isShowing());

        // Back asks before leaving the tasks.
        editor.onBackPressed();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(editor.isFinishing());
    }

    @Test
    public void proModelWaitsBehindGoProForAUserWhoIsNotPremium() throws Exception {
        assertFalse(app.billing.BillingManager.isPremium());
        EditServerActivity editor = openEditor(firstTask(4));
        // "Comic" is pro: Go Pro shows, save stays dimmed and no task is made.
        editor.binding.llCompare.getChildAt(1).performClick();
        assertEquals(View.VISIBLE, editor.binding.rlGoPro.getVisibility());
        assertNull(editor.uploadTasks.get(1));
        assertEquals(0.1f, editor.binding.ivSave.getAlpha(), 0f);
    }

    @Test
    public void resultScreenSavesTheSideBySideTabSharesItAndEntersVideoMode() throws Exception {
        // The age runner asks for its photo's path and its download folder within a millisecond:
        // every call gives a new path.
        Set<String> paths = new HashSet<>();
        for (int i = 0; i < 100; i++) {
            paths.add(ArtBreederTaskRunner.createCachePath());
        }
        assertEquals(100, paths.size());
        // Old Age, as home hands it on: the editor shows the server's aged answer, greyer than the
        // photo's skin (the cartoon and the younger looks keep its colours).
        EditServerActivity editor = openEditor(firstTask(1));
        assertTrue(editor.hasCurrentResult());
        ResultPathParam param = editor.pathParam;
        int aged = BitmapFactory.decodeFile(param.resultForServerPath).getPixel(100, 100);
        assertTrue(Color.red(aged) - Color.blue(aged) < (224 - 140) / 2);
        // As the editor's save caches it and opens this screen (i_2 case 10, UiUpdateRunnable 4).
        Bitmap sideBySide = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888);
        sideBySide.eraseColor(Color.RED);
        param.resultPath3 = ImageCacheUtils.getCacheDirPath() + "compare_3.raw";
        BitmapUtils2.saveAsPng(sideBySide, param.resultPath3);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditServerResultActivity.class);
        intent.putExtra("pathParam", param);
        intent.putExtra("imagePath", param.humanSegKoloroPath);
        intent.putExtra("faceCropData", (Serializable) new FaceCropData());
        EditServerResultActivity screen = Robolectric.buildActivity(EditServerResultActivity.class, intent).setup().get();
        StartApp.idle();

        // The save button is not squeezed by the share panels beside it (at least 48 dp wide).
        assertTrue(screen.binding.tvSave.getWidth() >= 48 * screen.getResources().getDisplayMetrics().density);
        // Save on the default tab: no capture here, so the memory-limit toast shows and the
        // loading dialog closes.
        shadowOf(Looper.getMainLooper()).idle();
        screen.binding.tvSave.performClick();
        closePopAd();
        LoadingDialog saving = (LoadingDialog) ShadowDialog.getLatestDialog();
        StartApp.idle();
        assertEquals(0, screen.currentTab);
        assertEquals(screen.getString(R.string.Memory_Limited), ShadowToast.getTextOfLatestToast());
        assertFalse("the loading dialog closes after the failed save", saving.isShowing());
        // Tab 2: the draggable inset.
        screen.binding.rlCompare2.performClick();
        assertTrue(screen.currentTab == 1 && screen.binding.rlMaskView.getVisibility() == View.VISIBLE);
        // Tab 4 (side by side): save reuses the compare image.
        screen.binding.rlCompare4.performClick();
        assertEquals(View.VISIBLE, screen.binding.vCompareSel4.getVisibility());
        screen.binding.tvSave.performClick();
        closePopAd();
        for (int i = 0; i < 4 && screen.getCurrentResultPath() == null; i++) {
            StartApp.idle();
        }
        assertEquals(param.resultPath3, screen.getCurrentResultPath());
        // Its gallery copy is named and typed for its PNG data.
        try (Cursor copy = screen.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.MIME_TYPE}, null, null, null)) {
            assertTrue(copy.moveToFirst() && copy.getString(0).endsWith(".png") && "image/png".equals(copy.getString(1)));
        }
        // Share hands the saved picture to the system share sheet. The user's tap comes in a later
        // frame: ButterKnife drops a click until the main looper has run after the save's.
        shadowOf(Looper.getMainLooper()).idle();
        screen.binding.rlShare.performClick();
        assertEquals(Intent.ACTION_CHOOSER, StartApp.nextStarted().getAction());

        // Video mode, by a tap on the photo/video switch: morph template 102 (from the CDN) is
        // ready, played by the render plugin.
        tap(screen.binding.slidePivVid);
        for (int i = 0; i < 6 && screen.renderPlugin == null; i++) {
            StartApp.idle();
        }
        assertTrue(screen.isVideoMode() && screen.selectedTaskId == 102 && screen.taskMap.containsKey(101));
        assertTrue(screen.taskMap.get(102).isSuccess() && screen.binding.tvSave.isEnabled());
        // Save exports the MP4 (no encoder here, so it never ends by itself): the user cancels it
        // and confirms; the export's end closes the dialog.
        screen.binding.tvSave.performClick();
        closePopAd();
        LoadingDialog exporting = (LoadingDialog) ShadowDialog.getLatestDialog();
        StartApp.idle();
        exporting.binding.tvCancel.performClick();
        ((AlertDialogBuilder) ShadowDialog.getLatestDialog()).binding.confirmText.performClick();
        for (int i = 0; i < 6 && exporting.isShowing(); i++) {
            StartApp.idle();
        }
        assertFalse(exporting.isShowing());

        // Home asks first, then brings back the home screen.
        screen.binding.ivHome.performClick();
        AlertDialogBuilder ask = (AlertDialogBuilder) ShadowDialog.getLatestDialog();
        assertEquals(screen.getString(R.string.you_still_have_tasks), ask.binding.messageText.getText().toString());
        ask.binding.confirmText.performClick();
        StartApp.idle();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    /** A pop ad shown before a save, closed by the user; the save then starts. */
    static void closePopAd() {
        if (!(ShadowDialog.getLatestDialog() instanceof LoadingDialog)) {
            ShadowDialog.getLatestDialog().dismiss();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** A tap at the view's place on the screen, as the user makes it: a hidden view gets none. */
    static void tap(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
    }

    static String save(int color, String name) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        return file.getPath();
    }
}
