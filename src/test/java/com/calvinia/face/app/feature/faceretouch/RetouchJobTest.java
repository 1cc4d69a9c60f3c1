package com.calvinia.face.app.feature.faceretouch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.calvinia.face.app.StartApp;
import com.calvinia.face.app.feature.album.AlbumFixture;
import com.calvinia.face.app.feature.album.facerecognition.FaceRecognitionActivity;
import com.calvinia.face.app.feature.album.facerecognition.FaceRecognitionJobTest;
import com.calvinia.face.app.feature.faceretouch.item.RetouchAdjust;
import com.calvinia.face.app.view.HorizontalWheelSeekBar;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** J16: the face retouch editor, opened as face recognition opens it for the Beauty toon. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RetouchJobTest {
    @BeforeClass
    public static void startServer() throws Exception { StartApp.startServer(); }

    @AfterClass
    public static void stopServer() throws Exception { StartApp.stopServer(); }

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

    /** Home's "Beauty", the album's pick of a face photo, and the retouch screen face recognition opens. */
    static FaceRetouchActivity open() throws Exception {
        FaceRecognitionActivity rec = FaceRecognitionJobTest.recognize(AlbumFixture.photo("face.jpg", true), 3);
        Intent next = FaceRecognitionJobTest.awaitNext(rec);
        assertEquals(FaceRetouchActivity.class.getName(), next.getComponent().getClassName());
        FaceRetouchActivity retouch = Robolectric.buildActivity(FaceRetouchActivity.class, next).setup().get();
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
