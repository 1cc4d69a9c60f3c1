/*
 * Caches bitmaps in one shared instance keyed by resource id; getBitmap returns the stored bitmap,
 * or loads a fresh one through BitmapLoader and overwrites the entry when none is stored or the
 * stored one has been recycled.
 */
package app.bitmap.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseArray;

import bitmap.BitmapLoader;

public final class BitmapCache {

    /**
     * 单例
     */
    public static final BitmapCache instance = new BitmapCache();

    public final SparseArray<Bitmap> bitmaps = new SparseArray<>();

    /**
     * 获取 Bitmap，未缓存或已回收时重新加载
     */
    public final Bitmap getBitmap(Context context, int resId) {
        SparseArray<Bitmap> bitmaps = this.bitmaps;
        Bitmap b = bitmaps.get(resId);
        if (b == null || b.isRecycled()) {
            b = BitmapLoader.load(context, resId);
            bitmaps.put(resId, b);
        }
        return b;
    }
}
