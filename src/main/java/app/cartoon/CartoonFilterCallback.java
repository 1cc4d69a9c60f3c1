/*
 * Continues a cartoon task once the filter step returns its bitmap. On success it frees the source
 * bitmap unless the filter returned that same bitmap, saves the result as a PNG in the cache, and
 * prepares a white ARGB canvas of the same size. It then finds a background: the task's source
 * image when the item names none, else a bundled asset, else a downloaded file, else a fresh
 * download. The background and canvas go to an app.effects.CartoonResultCallback, which reports to
 * this package's CartoonResultCallback; that callback reads this object's task and path.
 */
package app.cartoon;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.text.TextUtils;

import app.download.DownloadHelper;
import app.effects.BackgroundLoadListener;
import app.effects.CartoonManager;
import app.fenvinia.AssetHelper;
import app.fenvinia.BitmapUtils;
import app.fenvinia.BitmapUtils2;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import prilaren.com.pack.bean.CartoonGroup;
import prilaren.com.pack.bean.FilterCallback;

public final class CartoonFilterCallback implements FilterCallback {
    public final CartoonTask task;
    
    public final Bitmap bitmap;
    
    public final CartoonManager manager;
    
    public final CartoonGroup.CartoonItem item;
    
    public final String path;
    
    public final int level;
    
    public CartoonFilterCallback(CartoonTask task, Bitmap sourceBitmap, CartoonManager cartoonManager, CartoonGroup.CartoonItem item, String path, int level) {
        this.task = task;
        this.bitmap = sourceBitmap;
        this.manager = cartoonManager;
        this.item = item;
        this.path = path;
        this.level = level;
    }
    
    @Override
    public void onCallback(Object o, int resultCode) {
        Bitmap filterLockBitmap = (Bitmap) o;
        // Debug marker: 8 means the filter result has arrived, and CartoonResultCallback later
        // sets 9.
        this.task.debugTaskResultCode = 8;
        // -1 is the filter's failure code; the task fails with 9 and nothing else in this method
        // runs.
        if (resultCode == -1) {
            this.task.failTask(9);
        } else {
            // The filter may return the very bitmap it was given, and recycling it then would
            // destroy the result, so only a distinct source is freed.
            if (filterLockBitmap != this.bitmap) {
                if (this.bitmap != null) {
                    this.bitmap.recycle();
                }
            }
            
            // save to cache
            String holdingResultPath = BitmapUtils2.createCachePath("human") + "_2";
            // CartoonResultCallback later copies this cached PNG into the result cache as
            // humanSegKoloroPath.
            BitmapUtils2.saveAsPng(filterLockBitmap, holdingResultPath);
            
            String sourcePath = this.task.sourcePath;
            CartoonResultCallback resultCallback = new CartoonResultCallback(this, filterLockBitmap, holdingResultPath);
            
            Bitmap canvasBitmap;
            try {
                // A second full-size ARGB_8888 bitmap can exhaust memory; a 1024x1024 result needs
                // 1024*1024*4 bytes, or 4 MiB. On failure the result callback gets code -1, which
                // recycles the filtered bitmap and fails the task.
                canvasBitmap = Bitmap.createBitmap(filterLockBitmap.getWidth(), filterLockBitmap.getHeight(), Bitmap.Config.ARGB_8888);
            } catch (OutOfMemoryError error) {
                resultCallback.onCallback(null, -1);
                error.printStackTrace();
                return;
            }
            Canvas canvas = new Canvas(canvasBitmap);
            // -1 packs to 0xFFFFFFFF, opaque white, which fills the canvas before any layer is
            // drawn.
            canvas.drawColor(-1);
            app.effects.CartoonResultCallback drawTask = new app.effects.CartoonResultCallback(this.manager, this.item, this.level, resultCallback, canvas, filterLockBitmap, canvasBitmap);
            
            // pick the background: the source image, a bundled asset, a downloaded file, or download it now
            Throwable error;
            try {
                // With no background name, the task's source image is reloaded through
                // loadScaledBitmap with the argument 1024 and used as the background.
                if (TextUtils.isEmpty(this.item.background)) {
                    CartoonManager.notifyCallback(BitmapUtils.loadScaledBitmap(sourcePath, 1024.0F, false), drawTask);
                    return;
                }
                // Bundled assets are checked before downloaded files. Try-with-resources closes
                // the asset stream even if decoding throws.
                if (AssetHelper.canOpenAsset(CartoonManager.appContext, "cartoon_res/background/" + this.item.background)) {
                    Bitmap assetBackground;
                    try (InputStream assetStream = CartoonManager.appContext.getAssets()
                            .open("cartoon_res/background/" + this.item.background)) {
                        assetBackground = BitmapFactory.decodeStream(assetStream);
                    }
                    CartoonManager.notifyCallback(assetBackground, drawTask);
                    return;
                }
                if (new File(CartoonGroup.getResourcePath("background/" + this.item.background)).exists()) {
                    CartoonManager.notifyCallback(BitmapFactory.decodeFile(CartoonGroup.getResourcePath("background/" + this.item.background)), drawTask);
                    return;
                }
                // With no local copy, the background is downloaded to the resource path and
                // BackgroundLoadListener carries on the drawing, so this method returns before any
                // result exists.
                DownloadHelper.getInstance()
                        .download(this.item.background, this.item.getResourceUrl("background/" + this.item.background),
                        CartoonGroup.getResourcePath("background/" + this.item.background), new BackgroundLoadListener(this.manager, drawTask, this.item));
                return;
            } catch (IOException e) {
                error = e;
            } catch (OutOfMemoryError e) {
                error = e;
            }
            // An IOException or OutOfMemoryError from any lookup still passes the draw step on,
            // with a null background.
            CartoonManager.notifyCallback(null, drawTask);
            error.printStackTrace();
        }
    }
    
    @Override
    public void onProgress(float progress) {
    
    }
}
