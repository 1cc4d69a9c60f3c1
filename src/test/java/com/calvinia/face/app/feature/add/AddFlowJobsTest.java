package com.calvinia.face.app.feature.add;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

import com.calvinia.face.app.R;
import com.calvinia.face.app.StartApp;
import com.calvinia.face.app.feature.album.AlbumFixture;
import com.calvinia.face.app.feature.album.facerecognition.FaceRecognitionActivity;
import com.calvinia.face.app.feature.faceretouch.FaceRetouchActivity;
import com.calvinia.face.app.feature.haircut.HairEditActivity;
import com.calvinia.face.app.feature.home.MainActivity;
import com.calvinia.face.app.feature.home.homeview.banner2.HomeViewBanner2;
import com.calvinia.face.app.feature.purchase.PurchaseActivity;

import app.editresult.ResultPathParam;
import app.manager.HomeCartoonSelection;
import app.net.ServerSetting;
import app.manager.MediaManager;
import app.prefs.TipPrefs;
import app.ui.ToonConfigLoader;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/** J12-J14: the "+" editor, its server style picker and the "+" result screen. */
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

    /** J12: a card per toon; a tap opens the style picker, its result shows, save opens the result screen. */
    @Test
    public void editorSendsACardToThePickerTakesItsResultAndSavesToTheResultScreen() throws Exception {
        String photo = save(face(), "face.jpg");
        AddAllEditActivity edit = editor(photo);
        assertEquals(ToonConfigLoader.instance.loadToonItems().size(), edit.itemViews.size());

        ShadowActivity.IntentForResult picker = tapCard(edit, 0);
        shadowOf(edit).getNextStartedActivity();
        assertEquals(AddServerEditActivity.class.getName(), picker.intent.getComponent().getClassName());
        assertEquals(1024, picker.requestCode);
        assertEquals(photo, picker.intent.getStringExtra("oriPath"));

        String styled = save(face(), "styled.jpg");
        shadowOf(edit).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra("resultPath", styled));
        StartApp.idle();
        assertEquals(styled, edit.pathParam.imagePath);

        Thread.sleep(1100); // ClickFilter's 1 s between taps on one view id
        edit.binding.ivSave.performClick();
        for (int i = 0; i < 3; i++) StartApp.idle();
        Intent next = shadowOf(edit).getNextStartedActivity();
        assertEquals(AddResultActivity.class.getName(), next.getComponent().getClassName());
        ResultPathParam param = (ResultPathParam) next.getSerializableExtra("pathParam");
        assertEquals(photo, param.originalPathTypeAdd);
        assertTrue(new File(param.addResultPath).length() > 0);
    }

    /** Back and reset leave at once / do nothing while unchanged, else confirm; no face: the tap says so. */
    @Test
    public void backAndResetConfirmOnlyAfterAChangeAndAFacelessPhotoSaysSo() throws Exception {
        String photo = save(face(), "face.jpg");
        AddAllEditActivity edit = editor(photo);
        Dialog before = ShadowDialog.getLatestDialog();
        edit.binding.ivReset.performClick();
        assertEquals(before, ShadowDialog.getLatestDialog());
        edit.onBackPressed();
        assertTrue(edit.isFinishing());

        edit = editor(photo);
        ShadowActivity.IntentForResult picker = tapCard(edit, 1);
        shadowOf(edit).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra("resultPath", save(face(), "old.jpg")));
        StartApp.idle();
        edit.onBackPressed();
        assertFalse(edit.isFinishing());
        assertTrue(texts(ShadowDialog.getLatestDialog()).contains(edit.getString(R.string.Are_you_sure_you_want_to_discard)));
        ShadowDialog.getLatestDialog().dismiss();
        Thread.sleep(1100); // ClickFilter's 1 s between taps on one view id
        edit.binding.ivReset.performClick();
        Dialog reset = ShadowDialog.getLatestDialog();
        assertTrue(reset.isShowing());
        clickText(reset, edit.getString(R.string.Yes));
        StartApp.idle();
        assertEquals(photo, edit.pathParam.imagePath);

        Bitmap plain = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        plain.eraseColor(Color.rgb(60, 90, 140));
        edit = editor(save(plain, "plain.jpg"));
        ((View) edit.itemViews.get(2)).performClick();
        StartApp.idle();
        assertTrue(texts(ShadowDialog.getLatestDialog()).contains(edit.getString(R.string.AI_could_not_find_a_face)));
        assertNull(shadowOf(edit).getNextStartedActivityForResult());
    }

    /** A two-face photo: the Beauty card first asks which face, then retouches the chosen one. */
    @Test
    public void aTwoFacePhotoAsksWhichFaceBeforeTheBeautyCard() throws Exception {
        plus();
        AddAllEditActivity edit = editor(save(twoFaces(), "two.jpg"));
        while (shadowOf(edit).getNextStartedActivityForResult() != null) ; // home's start of the "+" album
        ShadowActivity.IntentForResult choice = awaitForResult(edit, tapCard(edit, 3));
        assertNotNull("the editor asks which of the two faces", choice);
        assertEquals(FaceRecognitionActivity.class.getName(), choice.intent.getComponent().getClassName());
        assertEquals(1025, choice.requestCode);

        shadowOf(edit).receiveResult(choice.intent, Activity.RESULT_OK, new Intent().putExtra("faceIndex", 1));
        ShadowActivity.IntentForResult retouch = awaitForResult(edit, null);
        assertEquals(FaceRetouchActivity.class.getName(), retouch.intent.getComponent().getClassName());
        assertSame(edit.faceDetectResult.boxes.get(1), retouch.intent.getSerializableExtra("selectedFaceInfoBean"));
    }

    /** A woman's photo: the Hairstyle card opens the hair editor for a woman, with the first hair on her face. */
    @Test
    public void theHairstyleCardOpensTheHairEditorWithTheFacesGender() throws Exception {
        AddAllEditActivity edit = editor(save(face(), "face.jpg"));
        while (shadowOf(edit).getNextStartedActivityForResult() != null) ; // home's start of the "+" album
        ShadowActivity.IntentForResult open = awaitForResult(edit, tapCard(edit, 5));
        assertEquals(HairEditActivity.class.getName(), open.intent.getComponent().getClassName());
        assertTrue(open.intent.getBooleanExtra("isFemale", false));
        HairEditActivity hair = Robolectric.buildActivity(HairEditActivity.class, open.intent).setup().get();
        StartApp.idle();
        assertEquals(2, hair.project.layers.size());
        assertSame(hair.layerMap.get(hair.selectedItem.id), hair.project.layers.get(1));
    }

    /** J13: the Young Age card's picker: after the upload tip, the server's younger look goes back to the editor. */
    @Test
    public void pickerRendersThePickedStyleOnTheServerAndReturnsIt() throws Exception {
        Bitmap photo = face();
        AddAllEditActivity edit = editor(save(photo, "face.jpg"));
        while (shadowOf(edit).getNextStartedActivityForResult() != null) ; // home's start of the "+" album
        ShadowActivity.IntentForResult open = awaitForResult(edit, tapCard(edit, 2));
        TipPrefs.instance.prefs.edit().putBoolean("SP_KEY_IMAGE_FROM_ADD", true).commit(); // not yet confirmed
        AddServerEditActivity picker = Robolectric.buildActivity(AddServerEditActivity.class, open.intent).setup().get();
        StartApp.idle();
        assertEquals(1, picker.itemViews.size());
        ((View) picker.itemViews.get(0)).performClick();
        Dialog tip = ShadowDialog.getLatestDialog();
        tip.findViewById(R.id.tv_confirm).performClick();
        StartApp.idle();
        ((View) picker.itemViews.get(0)).performClick();
        for (int i = 0; i < 4 && picker.binding.ivSave2.getAlpha() != 1f; i++) StartApp.idle();
        assertEquals(1f, picker.binding.ivSave2.getAlpha(), 0f);
        assertEquals(1f, picker.binding.ivResult.getAlpha(), 0f);
        picker.binding.ivSave2.performClick();
        StartApp.idle(); // ButterKnife's debounce re-enables clicks on the next loop
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertTrue(picker.isFinishing());
        String younger = shadowOf(picker).getResultIntent().getStringExtra("resultPath");
        Bitmap result = BitmapFactory.decodeFile(younger);
        int was = photo.getPixel(200, 200), now = result.getPixel(result.getWidth() / 2, result.getHeight() / 2);
        // The younger look keeps the photo's skin colour; the older and the cartoon looks change it.
        assertTrue(Math.abs(Color.red(now) - Color.red(was)) + Math.abs(Color.green(now) - Color.green(was))
                + Math.abs(Color.blue(now) - Color.blue(was)) < 24);
        shadowOf(edit).receiveResult(open.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        StartApp.idle();
        assertEquals(younger, edit.pathParam.imagePath);
    }

    /** Save waits for a result; a pro style shows the go-pro panel to an unpaid user and asks no render. */
    @Test
    public void proStyleIsGatedForUnpaidUsersAndSaveWaitsForAResult() throws Exception {
        AddServerEditActivity picker = picker(4);
        picker.binding.ivSave2.performClick();
        assertFalse(picker.isFinishing());
        ((View) picker.itemViews.get(1)).performClick();
        StartApp.idle();
        assertEquals(View.VISIBLE, picker.binding.rlGoPro.getVisibility());
        assertTrue(picker.taskMap.isEmpty());
        picker.binding.tvGoPro.performClick();
        assertEquals(PurchaseActivity.class.getName(), shadowOf(picker).getNextStartedActivity().getComponent().getClassName());
    }

    /** J14: the first video template plays; in photo mode save stores the photo, share sends it. */
    @Test
    public void resultPlaysTheTemplateSavesThePhotoAndSharesIt() throws Exception {
        AddResultActivity result = result();
        assertTrue(result.projectMap.containsKey(0));
        assertEquals(View.GONE, result.binding.rlEighth.getVisibility());

        // A tap on the shifter turns video mode into photo mode.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            result.binding.slideShifter.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 5, 5, 0));
        }
        assertTrue(result.photoMode);
        result.binding.btnSave.performClick();
        StartApp.idle();
        assertTrue(result.resultSaved);
        // The gallery's newest photo is the saved copy.
        assertEquals(new File(result.resultPath).length(), new File(new MediaManager().getPhotos().get(0).getFilePath()).length());
        assertTrue(texts(ShadowDialog.getLatestDialog()).contains(result.getString(R.string.Saved)));

        result.binding.rlSeventh.performClick();
        assertEquals(Intent.ACTION_CHOOSER, StartApp.nextStarted().getAction());
    }

    /** A template that can't be fetched says the download failed; home asks before leaving an unsaved result. */
    @Test
    public void aMissingTemplateSaysSoAndHomeConfirmsAnUnsavedResult() throws Exception {
        AddResultActivity result = result();
        String setting = System.getProperty(ServerSetting.PROPERTY);
        System.setProperty(ServerSetting.PROPERTY, "http://localhost:1/"); // no CDN answers
        try {
            result.binding.rlSecond.performClick();
            for (int i = 0; i < 6 && !result.downloadFailed; i++) StartApp.idle();
        } finally {
            System.setProperty(ServerSetting.PROPERTY, setting);
        }
        assertEquals(result.getString(R.string.failed_to_download), result.binding.tvLoading.getText().toString());
        // Back on the loaded first template the failure no longer shows over it.
        result.binding.rlFirst.performClick();
        assertEquals(View.GONE, result.binding.rlEighth.getVisibility());

        result.onClickIvHome();
        assertNull(shadowOf(result).getNextStartedActivity());
        clickText(ShadowDialog.getLatestDialog(), result.getString(R.string.exit));
        Intent home = shadowOf(result).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    /** Home's "+" item, as the user taps it (a new process: no toon chosen in the editor yet). */
    static void plus() throws Exception {
        HomeCartoonSelection.instance.selectedToon = null;
        MainActivity home = (MainActivity) StartApp.launch(null, null);
        Thread.sleep(600);
        ((HomeViewBanner2) home.homeView).binding2.bannerImage.performClick();
        StartApp.idle();
        while (shadowOf(home).getNextStartedActivity() != null) ; // the "+" album
        assertEquals(-1, HomeCartoonSelection.instance.homeToon.type);
    }

    static AddAllEditActivity editor(String photo) throws Exception {
        if (HomeCartoonSelection.instance.homeToon == null || HomeCartoonSelection.instance.homeToon.type != -1) plus();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddAllEditActivity.class).putExtra("imagePath", photo);
        AddAllEditActivity edit = Robolectric.buildActivity(AddAllEditActivity.class, intent).setup().get();
        StartApp.idle();
        return edit;
    }

    static ShadowActivity.IntentForResult tapCard(AddAllEditActivity edit, int card) throws Exception {
        ((View) edit.itemViews.get(card)).performClick();
        StartApp.idle();
        return shadowOf(edit).getNextStartedActivityForResult();
    }

    /** first, or else the next screen edit starts for a result while a background task prepares it. */
    static ShadowActivity.IntentForResult awaitForResult(AddAllEditActivity edit, ShadowActivity.IntentForResult first)
            throws InterruptedException {
        ShadowActivity.IntentForResult next = first;
        for (int i = 0; i < 4 && next == null; i++, StartApp.idle()) next = shadowOf(edit).getNextStartedActivityForResult();
        return next;
    }

    /** The style picker of one toon, for a user who has confirmed its upload tip. */
    static AddServerEditActivity picker(int toon) throws Exception {
        plus();
        HomeCartoonSelection.instance.selectedToon = ToonConfigLoader.instance.loadToonItems().get(toon);
        HomeCartoonSelection.instance.cartoonGroup = null;
        TipPrefs.instance.prefs.edit().putBoolean("SP_KEY_IMAGE_FROM_ADD", false).commit();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddServerEditActivity.class)
                .putExtra("oriPath", save(face(), "face.jpg"));
        AddServerEditActivity picker = Robolectric.buildActivity(AddServerEditActivity.class, intent).setup().get();
        StartApp.idle();
        return picker;
    }

    /** The "+" editor's save of a photo, then the result screen it opens with the editor's result. */
    static AddResultActivity result() throws Exception {
        plus();
        AddAllEditActivity edit = editor(save(face(), "face.jpg"));
        edit.binding.ivSave.performClick();
        for (int i = 0; i < 3; i++) StartApp.idle();
        Intent intent = shadowOf(edit).getNextStartedActivity();
        AddResultActivity result = Robolectric.buildActivity(AddResultActivity.class, intent).setup().get();
        for (int i = 0; i < 6 && !result.projectMap.containsKey(0); i++) StartApp.idle();
        return result;
    }

    static java.util.List<String> texts(Dialog dialog) {
        return StartApp.visibleTexts(dialog.getWindow().getDecorView(), new ArrayList<>());
    }

    static void clickText(Dialog dialog, String text) {
        ArrayList<View> found = new ArrayList<>();
        dialog.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }

    static Bitmap face() {
        return AlbumFixture.face(400, 400, AlbumFixture.LIGHT, true, 0);
    }

    /** Two people side by side: the face photo's face twice. */
    static Bitmap twoFaces() {
        Bitmap two = Bitmap.createBitmap(800, 400, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(two);
        canvas.drawBitmap(face(), 0, 0, null);
        canvas.drawBitmap(face(), 400, 0, null);
        return two;
    }

    static String save(Bitmap bitmap, String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        return file.getPath();
    }
}
