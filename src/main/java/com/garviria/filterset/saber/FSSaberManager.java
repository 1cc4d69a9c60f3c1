/*
 * Single shared holder for a bitmap, its contour points and the width and height that go with
 * them. It also provides a static helper that writes a bitmap to a file. getEndPoint turns the
 * contour points into EndPoint objects scaled by the stored size, and clear drops the points and
 * can also recycle the bitmap.
 */
package com.garviria.filterset.saber;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.os.Build;
import android.util.Log;

import com.garviria.filterset.saber.point.EndPoint;

import app.util2.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

public class FSSaberManager {
    private static FSSaberManager instance = new FSSaberManager();

    public Bitmap bitmap;
    public List<PointF> contoursPointF;
    public int width, height;

    private FSSaberManager() {

    }

    public static FSSaberManager getInstance() {
        return instance;
    }

    /**
     * Returns true once the bitmap has been compressed at quality 100 and flushed; any exception,
     * including one from creating the file, is logged and gives false.
     */
    public static boolean saveBitmapAtPath(Bitmap bitmap, String path, Bitmap.CompressFormat format) {
        File file = new File(path);
        try {
            FileUtils.createFile(file);
            try (FileOutputStream fos = new FileOutputStream(file)) {
                bitmap.setHasAlpha(true);
                boolean preMulAlpha = bitmap.isPremultiplied();
                // Below API 29 the bitmap is compressed as non-premultiplied; the finally block
                // restores its previous flag even if compress throws.
                if (Build.VERSION.SDK_INT < 29) {
                    bitmap.setPremultiplied(false);
                }
                try {
                    bitmap.compress(format, 100, fos);
                } finally {
                    bitmap.setPremultiplied(preMulAlpha);
                }
                fos.flush();
                return true;
            }
        } catch (Exception e) {
            Log.e("写图片出错", e.getMessage());
            return false;
        }
    }

    /**
     * The contour points are always cleared, but the bitmap is recycled and cleared only when
     * recycleBitmap is true.
     */
    public void clear(boolean recycleBitmap) {
        if (bitmap != null && recycleBitmap) {
            bitmap.recycle();
            bitmap = null;
        }
        contoursPointF = null;
    }

    /**
     * Divides each point by the stored width and height; with width 1080 and height 1920, the
     * point (540, 960) becomes (0.5, 0.5). Null points give an empty list, and a width or height
     * of 0 gives infinite or NaN values instead of an exception.
     */
    public List<EndPoint> getEndPoint() {
        List<PointF> contoursPointF = FSSaberManager.getInstance().contoursPointF;
        if (contoursPointF == null) {
            return new ArrayList<>();
        }

        List<EndPoint> endPoints = new ArrayList<>(contoursPointF.size());

        for (int i = 0; i < contoursPointF.size(); i++) {
            PointF pointF = contoursPointF.get(i);
            endPoints.add(new EndPoint(pointF.x / width, pointF.y / height));
        }
        return endPoints;
    }

}
