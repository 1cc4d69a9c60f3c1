package com.calvinia.face.app.feature.faceretouch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.calvinia.face.app.StartApp;
import com.calvinia.face.app.feature.album.facerecognition.FaceRecogData;
import com.calvinia.face.app.feature.faceretouch.item.RetouchAdjust;
import com.calvinia.face.app.feature.home.HomeToonItem;
import com.calvinia.face.app.view.HorizontalWheelSeekBar;
import com.welnolix.perfectme.bean.FaceInfoBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import app.fenvinia.AssetHelper;
import app.manager.HomeCartoonSelection;
import app.ui.ToonConfigLoader;
import app.util2.FileUtils;

/** J16: the face retouch editor, opened as face recognition opens it for the Beauty toon. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RetouchJobTest {

    @Test
    public void adjustsOnTheWheelResetAndAiCorrection() throws Exception {
        FaceRetouchActivity retouch = open();
        // The editor opens with AI correction on: every adjustment at its preset.
        assertEquals(10, retouch.adapter.getItemCount());
        assertTrue(retouch.isAiCorrectSelected());
        assertEquals(0.6f, adjust(retouch, 0).getVal(), 0f);

        // Pick "acne": the wheel jumps to its value; drag the wheel left to raise it.
        row(retouch.binding.rvAdjust, 1).performClick();
        assertEquals(2L, retouch.currentAdjust.getId());
        HorizontalWheelSeekBar wheel = retouch.binding.adjustBar;
        assertEquals(50, wheel.currentValue);
        drag(wheel, 500, 500 - 10 * (wheel.minorTickWidth + wheel.tickSpacing));
        assertEquals(0.6f, adjust(retouch, 1).getVal(), 0.001f);
        assertTrue(retouch.compareView.edited);

        // Buttons answer once the preview has drawn its first frame (GL does not draw here).
        retouch.retouchView.notified = true;
        retouch.binding.btnResetRetouch.performClick();
        assertEquals(0.5f, adjust(retouch, 1).getVal(), 0f);
        assertEquals(50, wheel.currentValue);

        // Turning AI correction off asks first; yes zeroes the values still at their preset.
        drag(wheel, 500, 500 - 20 * (wheel.minorTickWidth + wheel.tickSpacing));
        retouch.binding.btnRetouchPreset.performClick();
        assertTrue(retouch.aiCorrectDialog.isShowing());
        retouch.aiCorrectDialog.binding.confirmText.performClick();
        assertFalse(retouch.isAiCorrectSelected());
        assertEquals(0f, adjust(retouch, 0).getVal(), 0f);
        assertEquals(0.7f, adjust(retouch, 1).getVal(), 0.001f);

        // Holding compare shows the photo without the adjustments.
        touch(retouch.compareView, MotionEvent.ACTION_DOWN, 0);
        assertTrue(retouch.compareView.isPressed());
        touch(retouch.compareView, MotionEvent.ACTION_UP, 0);
        assertFalse(retouch.compareView.isPressed());
    }

    @Test
    public void wheelMapsPercentBothWaysAndClamps() throws Exception {
        FaceRetouchActivity retouch = open();
        HorizontalWheelSeekBar wheel = retouch.binding.adjustBar;
        for (int percent : new int[]{0, 35, 50, 100}) {
            wheel.setPercent(percent);
            assertEquals(percent, wheel.currentValue);
            assertEquals(percent, wheel.getTickIndex() / wheel.valueDivisor + wheel.minVal);
        }
        // A value set on the adjust shows truncated to whole percents.
        retouch.setRetouchValue(0.357f);
        assertEquals(35, wheel.currentValue);

        // Without a picked adjustment the wheel does not move.
        retouch.currentAdjust = null;
        wheel.setPercent(40);
        drag(wheel, 500, 100);
        assertEquals(40, wheel.currentValue);

        // Dragged far past either end it stops at 100 and 0.
        row(retouch.binding.rvAdjust, 0).performClick();
        drag(wheel, 3000, -3000);
        assertEquals(1f, retouch.currentAdjust.getVal(), 0f);
        drag(wheel, 0, 6000);
        assertEquals(0f, retouch.currentAdjust.getVal(), 0f);
    }

    @Test
    public void fromThePlusEditorSaveWaitsForAChange() throws Exception {
        start();
        HomeToonItem plus = new HomeToonItem();
        plus.type = -1;
        HomeCartoonSelection.instance.homeToon = plus;
        HomeCartoonSelection.instance.selectedToon = ToonConfigLoader.instance.loadToonItems().get(0);
        FaceRetouchActivity retouch = open(false);
        // AI correction starts off, every value at 0, and save stays off until something changes.
        assertFalse(retouch.isAiCorrectSelected());
        assertEquals(0f, adjust(retouch, 4).getVal(), 0f);
        assertFalse(retouch.binding.ivSave2.isEnabled());
        assertTrue(retouch.compareView == retouch.binding.btnCompare2);

        retouch.retouchView.notified = true;
        retouch.binding.clRetouchPreset.performClick();
        assertTrue(retouch.isAiCorrectSelected());
        assertEquals(0.5f, adjust(retouch, 4).getVal(), 0f);
        assertEquals(1f, retouch.binding.faceRetouchValueView.value, 0f);
        assertTrue(retouch.binding.ivSave2.isEnabled());

        // Reset with AI on goes back to the presets, not to 0.
        row(retouch.binding.rvAdjust, 4).performClick();
        drag(retouch.binding.adjustBar, 500, 900);
        retouch.binding.btnResetRetouch.performClick();
        assertEquals(0.5f, adjust(retouch, 4).getVal(), 0f);
    }

    static FaceRetouchActivity open() throws Exception {
        return open(true);
    }

    /** The app's start block, as App runs it before any screen. */
    static void start() {
        Robolectric.setupContentProvider(androidx.lifecycle.ProcessLifecycleOwnerInitializer.class,
                "com.calvinia.face.app.lifecycle-process");
        StartApp.runStartBlock((com.calvinia.face.app.App) RuntimeEnvironment.getApplication());
    }

    static FaceRetouchActivity open(boolean beauty) throws Exception {
        if (beauty) {
            start();
        }
        for (HomeToonItem toon : !beauty ? new ArrayList<HomeToonItem>() : JSON.parseArray(FileUtils.readStream(
                AssetHelper.instance.openAsset("config/home_toon_config.json")), HomeToonItem.class)) {
            if (toon.type == 3) {
                HomeCartoonSelection.instance.homeToon = toon;
            }
        }
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "face.png");
        Bitmap bitmap = Bitmap.createBitmap(400, 500, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        FaceRecogData data = new FaceRecogData();
        data.setSourceBitmapSize(400, 500);
        data.setUsedFaceRect(new RectF(100, 100, 300, 350));
        FaceInfoBean face = new FaceInfoBean();
        face.setLandmark(new float[212]);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FaceRetouchActivity.class);
        intent.putExtra("imagePath", photo.getPath());
        intent.putExtra("selectedFaceInfoBean", (java.io.Serializable) face);
        intent.putExtra("faceRecogData", (java.io.Serializable) data);
        FaceRetouchActivity retouch = Robolectric.buildActivity(FaceRetouchActivity.class, intent).setup().get();
        StartApp.idle();
        return retouch;
    }

    static RetouchAdjust adjust(FaceRetouchActivity retouch, int index) {
        return (RetouchAdjust) retouch.adjustList.get(index);
    }

    static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 4000, Math.max(1, list.getMeasuredHeight()));
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static void drag(View v, float from, float to) {
        touch(v, MotionEvent.ACTION_DOWN, from);
        touch(v, MotionEvent.ACTION_MOVE, to);
        touch(v, MotionEvent.ACTION_UP, to);
    }

    static void touch(View v, int action, float x) {
        long t = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(t, t, action, x, 10, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }
}
