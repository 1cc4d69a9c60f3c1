package app.editresult;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import java.io.File;

import app.core.AppHolder;
import app.fenvinia.FileUtils;

/**
 * The cache folder of one edit result (one per cacheDirId, set anew for every result) and the
 * round inset pictures made from the source photo.
 */
public final class ImageCacheUtils {
    /** Names the folder of the current result; copies made after a change go to a new folder. */
    public static long cacheDirId;

    private ImageCacheUtils() {
    }

    /** The current result's cache folder, created when missing, ending with a separator. */
    public static String getCacheDirPath() {
        File root = AppHolder.context.getExternalCacheDir();
        if (root == null) {
            root = AppHolder.context.getCacheDir();
        }
        File dir = new File(root, "edit_result" + File.separator + cacheDirId);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath() + File.separator;
    }

    /** Copies the file into the current result's folder and returns the copy; null for a null path. */
    public static String copyToCache(String path) {
        if (path == null) {
            return null;
        }
        String out = getCacheDirPath() + System.nanoTime() + "_" + new File(path).getName();
        FileUtils.copyFile(path, out);
        return new File(out).exists() ? out : null;
    }

    /** The photo cropped to a size x size square with rounded corners (16/66 of the side). */
    public static Bitmap loadRoundedThumbnail(int size, String path) {
        return loadRoundedBitmap(path, size, size * 16f / 66f, 0f);
    }

    /**
     * The photo cropped to a size x size square with corners of the given radius (size / 2 gives
     * a circle); a border above 0 draws a white ring of that width around it. Null when the photo
     * cannot be read.
     */
    public static Bitmap loadRoundedBitmap(String path, int size, float radius, float border) {
        Bitmap src = decodeCovering(path, size);
        if (src == null) {
            return null;
        }
        Bitmap out = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        if (border > 0) {
            paint.setColor(Color.WHITE);
            canvas.drawRoundRect(new RectF(0, 0, size, size), radius, radius, paint);
        }
        float inner = size - 2 * border;
        float scale = inner / Math.min(src.getWidth(), src.getHeight());
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        matrix.postTranslate(border + (inner - src.getWidth() * scale) / 2f, border + (inner - src.getHeight() * scale) / 2f);
        BitmapShader shader = new BitmapShader(src, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        shader.setLocalMatrix(matrix);
        paint.setColor(Color.WHITE);
        paint.setShader(shader);
        float r = Math.max(0f, radius - border);
        canvas.drawRoundRect(new RectF(border, border, border + inner, border + inner), r, r, paint);
        src.recycle();
        return out;
    }

    private static Bitmap decodeCovering(String path, int size) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);
        if (opts.outWidth <= 0 || opts.outHeight <= 0) {
            return null;
        }
        int sample = 1;
        while (Math.min(opts.outWidth, opts.outHeight) / (sample * 2) >= size) {
            sample *= 2;
        }
        opts.inJustDecodeBounds = false;
        opts.inSampleSize = sample;
        try {
            return BitmapFactory.decodeFile(path, opts);
        } catch (OutOfMemoryError e) {
            return null;
        }
    }
}
