/*
 * Builds a cartoon result from the face bitmap it receives: scales the face, draws it and then the
 * overlay onto the given canvas, saves output to a file named with the current time in the
 * external cache, and passes that path to the wrapped callback. A null or recycled face, or an
 * OutOfMemoryError while scaling, is reported as null with status -1.
 */
package app.effects;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import java.io.File;

import app.util2.FileUtils;
import prilaren.com.pack.bean.CartoonCallback;
import prilaren.com.pack.bean.CartoonGroup;

public final class CartoonResultCallback implements CartoonCallback {
    public final CartoonGroup.CartoonItem item;
    public final int size;
    public final CartoonCallback callback;
    public final Canvas canvas;
    public final Bitmap overlay;
    public final Bitmap output;

    public CartoonResultCallback(CartoonManager manager, CartoonGroup.CartoonItem item, int size, CartoonCallback callback, Canvas canvas, Bitmap overlay, Bitmap output) {
        this.item = item;
        this.size = size;
        this.callback = callback;
        this.canvas = canvas;
        this.overlay = overlay;
        this.output = output;
    }

    @Override
    public final void onCallback(Object result, int progress) {
        Bitmap faceBitmap = (Bitmap) result;
        Bitmap scaled;
        try {

            if (faceBitmap == null || faceBitmap.isRecycled()) {
                callback.onCallback(null, -1);
                return;
            }

            // Entries 2 and 3 of rect are multiplied by size: with size 512 and values 0.5 and
            // 0.25 the face is scaled to 256 by 128; without rect it becomes size by size.
            if (item.rect != null) {
                scaled = Bitmap.createScaledBitmap(faceBitmap,
                        (int) (item.rect.get(2) * size),
                        (int) (item.rect.get(3) * size), false);
            } else {
                scaled = Bitmap.createScaledBitmap(faceBitmap, size, size, false);
            }
        } catch (OutOfMemoryError e) {
            callback.onCallback(null, -1);
            e.printStackTrace();
            return;
        }
        canvas.drawBitmap(scaled, 0f, 0f, null);
        // Drawn second, so the overlay sits on top of the face.
        canvas.drawBitmap(overlay, 0f, 0f, null);

        String targetPath = CartoonManager.appContext.getExternalCacheDir().getAbsolutePath() + File.separator + System.currentTimeMillis();
        FileUtils.saveBitmap(output, targetPath);
        // output is recycled once saved; the wrapped callback gets only the file path.
        output.recycle();
        callback.onCallback(targetPath, progress);
    }
}
