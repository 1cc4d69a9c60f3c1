/*
 * Image helpers: circleCrop masks a bitmap to a centered circle, saveAsPng writes a bitmap as
 * lossless PNG, and createCachePath builds a unique file path under the app's cache directory. A
 * caller can take a path from createCachePath and pass it to saveAsPng or saveRawBitmap. Those
 * call FileUtils.createFile on the path before opening the stream. createCachePath reads
 * AppHolder.context, so that context must be set before it runs.
 */
package app.fenvinia;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import app.util2.FileUtils;
import app.core.AppHolder;

import java.io.File;
import java.io.FileOutputStream;
import java.util.UUID;

public final class BitmapUtils2 {

    /**
     * The output has the same size as the input. Only the centered square whose side is min(w, h)
     * is painted, with a corner radius of half that side, so the rounded rect becomes a circle.
     */
    public static Bitmap circleCrop(Bitmap bitmap) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();

        int left = 0;
        int top = 0;
        int right = w;
        int bottom = h;
        float roundPx = h / 2;
        // For example, a 300×200 bitmap gives left = 50, right = 250 and radius 100: a circle of
        // diameter 200, centered horizontally, with transparent pixels on either side.
        if (w > h) {
            left = (w - h) / 2;
            top = 0;
            right = left + h;
            bottom = h;
        } else if (h > w) {
            left = 0;
            top = (h - w) / 2;
            right = w;
            bottom = top + w;
            roundPx = w / 2;
        }
        // 创建输出的bitmap
        Bitmap output = Bitmap.createBitmap(w, h,
                Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(output);

        Paint paint = new Paint();
        // 得到要剪切的区域
        Rect Rect = new Rect(left, top, right, bottom);
        RectF rectF = new RectF(Rect);

        paint.setAntiAlias(true);
        // 绘图
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(0xff424242);
        // The grey fill only acts as a mask. Its color never shows, because the SRC_IN mode set
        // next keeps bitmap pixels only where this shape was already drawn.
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // The source and destination rectangles are the same, so the bitmap is drawn unscaled at
        // its original position, clipped to the circle.
        canvas.drawBitmap(bitmap, Rect, Rect, paint);
        return output;
    }

    /**
     * Returns true once compressing, flushing and closing finish without an exception. If any step
     * throws, the message is logged and false is returned.
     */
    public static boolean saveAsPng(Bitmap bitmap, String filePath) {
        Bitmap.CompressFormat format = Bitmap.CompressFormat.PNG;
        final File file = new File(filePath);
        boolean isSuccess = false;

        try {
            FileUtils.createFile(file);
            try (FileOutputStream out = new FileOutputStream(file)) {
                // Marking the bitmap as having alpha makes the PNG keep a transparency channel,
                // even for bitmaps created as opaque.
                bitmap.setHasAlpha(true);

                boolean isPremultiplied = bitmap.isPremultiplied();
                // Below Android Q the bitmap is switched to unpremultiplied just for the compress
                // call. The caller's original premultiplied flag is restored right after.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q)
                    bitmap.setPremultiplied(false);
                bitmap.compress(format, 100, out);
                bitmap.setPremultiplied(isPremultiplied);

                out.flush();
            }
            isSuccess = true;
        } catch (Exception e) {
            Log.e("写图片出错", e.getMessage());
        }
        return isSuccess;
    }

    /**
     * Returns a path only. The directory is created, but the file is not. The name is
     * <millis>_<uuid>_<n>, with n from 0 to 999999. A null or empty childDir puts the file
     * directly in the cache root.
     */
    public static String createCachePath(@Nullable String childDir) {
        // 优先使用外部缓存目录，否则使用内部缓存目录
        String path;
        File extCacheDir = AppHolder.context.getExternalCacheDir();
        // The external cache can be unavailable, for example when shared storage is not mounted.
        // In that case the internal cache directory is used.
        if (extCacheDir == null) {
            path = AppHolder.context.getCacheDir().getAbsolutePath() + (TextUtils.isEmpty(childDir) ? "" : File.separator + childDir);
        } else {
            path = AppHolder.context.getExternalCacheDir().getAbsolutePath() + (TextUtils.isEmpty(childDir) ?
                    "" : File.separator + childDir);
        }

        File cacheDir = new File(path);
        // mkdirs also creates any missing parent directories of childDir.
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }

        // 缓存目录/时间戳_UUID_随机数
        StringBuilder sb = new StringBuilder(path);
        sb.append(File.separator)
                .append(System.currentTimeMillis())
                .append("_")
                .append(UUID.randomUUID().toString())
                .append("_")
                .append((int) (Math.random() * 1000000));
        return sb.toString();
    }

    /** Same as createCachePath. */
    public static String getCachePath(@Nullable String childDir) {
        return createCachePath(childDir);
    }

    /** Same as saveAsPng (the ".raw" cache files are PNG data). */
    public static boolean saveRawBitmap(Bitmap bitmap, String filePath) {
        return saveAsPng(bitmap, filePath);
    }
}
