/*
 * Caches bitmaps by resource id in one shared instance. On a miss, or when the cached bitmap has
 * been recycled, it loads the bitmap again through BitmapLoader and stores it in the old one's
 * place.
 */
package bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseArray;

public final class BitmapCache {

    public static final BitmapCache instance = new BitmapCache();

    public final SparseArray<Bitmap> bitmaps = new SparseArray<>();

    public Bitmap getBitmap(Context context, int resId) {
        Bitmap bitmap = bitmaps.get(resId);
        if (bitmap == null || bitmap.isRecycled()) {
            bitmap = BitmapLoader.load(context, resId);
            bitmaps.put(resId, bitmap);
        }
        return bitmap;
    }
}
