/*
 * Runnable whose work is chosen by the mode field. Mode 0 runs the image detector on the edit
 * activity's image and posts the boolean result, with the item and index, to the main thread. Mode
 * 1 loads and caches a bitmap for an index, then hands off to the UI thread. Any other mode clears
 * a per-index preference flag and forwards the path to the album activity. Each branch casts the
 * stored activity and data, so the mode must match the types that were passed in.
 */
package app.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import app.imagedetect.ImageDetector;
import app.fenvinia.BitmapUtils;
import app.fenvinia.ThreadUtils;
import app.prefs.TipPrefs;
import com.alrilin.gl.filters.base.MultiActionRunnable;
import com.calvinia.face.app.bean.ServerCartoonShowItem;
import com.calvinia.face.app.feature.add.AddServerEditActivity;
import com.calvinia.face.app.feature.album.AlbumActivity;
import com.calvinia.face.app.feature.base.BaseActivity;

public final class ActivityTaskRunnable implements Runnable {

    public final int mode;
    public final BaseActivity activity;
    public final Object data;
    public final int index;

    public ActivityTaskRunnable(BaseActivity activity, int index, String data, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.index = index;
        this.data = data;
    }

    /**
     * Always sets mode 0, pairing an edit activity with the item to apply.
     */
    public ActivityTaskRunnable(AddServerEditActivity a, ServerCartoonShowItem item, int index) {
        mode = 0;
        this.activity = a;
        this.data = item;
        this.index = index;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0: {
                AddServerEditActivity a = (AddServerEditActivity) activity;
                ServerCartoonShowItem item = (ServerCartoonShowItem) data;
                boolean hasFace = ImageDetector.instance.checkImage(a.imagePath);
                ThreadUtils.runOnMain(new MapEmotionTask(a, hasFace, item, index));
                return;
            }
            case 1: {
                AddServerEditActivity a = (AddServerEditActivity) activity;
                String path = (String) data;
                // A cached bitmap that is not recycled is reused; otherwise the file is decoded
                // and scaled, then cached under the same index.
                Bitmap b = (Bitmap) a.bitmapCache.get(index);
                a.currentBitmap = b;
                if (b == null || b.isRecycled()) {
                    Bitmap tmp = BitmapFactory.decodeFile(path);
                    // The original image, or any image when no source bitmap exists, is scaled to
                    // fit the result view; other images are scaled to the source bitmap's exact
                    // size so they line up with it.
                    if (a.imagePath.equals(path) || a.sourceBitmap == null) {
                        a.currentBitmap = BitmapUtils.scaleToFit(tmp, a.binding.ivResult.getWidth(), a.binding.ivResult.getHeight(), true);
                    } else {
                        a.currentBitmap = BitmapUtils.scaleToExact(tmp, a.sourceBitmap.getWidth(), a.sourceBitmap.getHeight());
                    }
                    a.bitmapCache.put(index, a.currentBitmap);
                }
                a.runOnUiThread(new MultiActionRunnable(a, index, 1));
                return;
            }
            default: {
                AlbumActivity a = (AlbumActivity) activity;
                String path = (String) data;
                TipPrefs.instance.prefs.edit().putBoolean("SP_KEY_IMAGE_FROM_HOME_LOCAL_" + index, false).apply();
                a.onImagePicked(path);
                return;
            }
        }
    }
}
