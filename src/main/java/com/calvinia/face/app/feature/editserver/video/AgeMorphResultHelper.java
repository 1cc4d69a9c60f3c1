/*
 * Composes a 1024×1024 result image and saves it as a PNG in the app's external cache. The
 * background is stretched to fill the canvas, the face is circle-cropped and drawn in a 306-px
 * square at the lower left, and a white ring is drawn around it. Returns the saved path, or null
 * when any step throws; since Throwable is caught, even OutOfMemoryError yields null.
 */
package com.calvinia.face.app.feature.editserver.video;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.Log;

import app.fenvinia.BitmapUtils;
import app.fenvinia.BitmapUtils2;

import com.calvinia.face.app.App;

import java.io.File;

/**
 * 合成年龄变形保存结果图
 */
public class AgeMorphResultHelper {
    private static final String TAG = "AgeMorphResultHelper";

    public static String generateResult(String facePath, String backgroundPath) {
        try {
            Bitmap resultBitmap = Bitmap.createBitmap(1024, 1024, Bitmap.Config.ARGB_8888);
            Canvas resultCanvas = new Canvas(resultBitmap);

            final float canvasWidth = 1024;
            Bitmap backgroundBitmap = BitmapUtils.decodeBitmap(backgroundPath, canvasWidth, false);
            // The background is scaled to the full square whatever its aspect ratio, and recycled
            // right after because the canvas already holds its pixels.
            resultCanvas.drawBitmap(backgroundBitmap, null, new RectF(0, 0, canvasWidth, canvasWidth), null);
            BitmapUtils.recycle(backgroundBitmap);
            backgroundBitmap = null;

            // 人脸
            Bitmap faceBitmap = BitmapUtils.decodeBitmap(facePath, canvasWidth, false);
            Bitmap circleBitmap = BitmapUtils2.circleCrop(faceBitmap);
            final float x = 30;
            final float y = 700;
            final float faceSize = 306;
            RectF dst = new RectF(x, y, x + faceSize, y + faceSize);
            resultCanvas.drawBitmap(circleBitmap, null, dst, new Paint());
            BitmapUtils.recycle(circleBitmap);
            BitmapUtils.recycle(faceBitmap);
            faceBitmap = null;

            // 白色描边
            Paint paint = new Paint();
            paint.setStrokeWidth(8);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.WHITE);
            // The ring's centre (183, 853) and radius 153 match the face square, and the 8-px
            // stroke straddles its edge.
            resultCanvas.drawCircle(x + faceSize / 2, y + faceSize / 2, faceSize / 2, paint);

            // 合并图片并保存
            String cropped = App.instance.getExternalCacheDir().getAbsolutePath() + File.separator
                    + System.currentTimeMillis() + (int) (Math.random() * 1000) + ".png";
            // The file name joins the millisecond time with a random 0–999 number, so calls in the
            // same millisecond rarely collide.
            BitmapUtils2.saveAsPng(resultBitmap, cropped);
            return cropped;
        } catch (Throwable e) {
            Log.e(TAG, "generateResult failed", e);
            return null;
        }
    }
}
