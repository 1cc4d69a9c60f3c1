/*
 * Turns download updates for a cartoon background into a bitmap for a result callback: progress
 * updates are ignored, a failure sends a null bitmap, and any other state decodes the downloaded
 * background file. The bitmap goes through CartoonManager.notifyCallback, which hands it to the
 * callback and then recycles it.
 */
package app.effects;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import app.download.DownloadHelper;
import app.download.DownloadState;
import prilaren.com.pack.bean.CartoonCallback;
import prilaren.com.pack.bean.CartoonGroup;

public final class BackgroundLoadListener implements DownloadHelper.ProgressListener {
    public final CartoonManager manager;
    public final CartoonCallback callback;
    public final CartoonGroup.CartoonItem item;

    public BackgroundLoadListener(CartoonManager manager, CartoonResultCallback callback, CartoonGroup.CartoonItem item) {
        this.manager = manager;
        this.callback = callback;
        this.item = item;
    }

    @Override
    public final void update(String urlBase, long progress, long max, DownloadState state) {
        if (state == DownloadState.ING) {
        } else if (state == DownloadState.FAIL) {
            manager.notifyCallback(null, callback);
        } else {
            try {
                Bitmap bitmap = BitmapFactory.decodeFile(CartoonGroup.getResourcePath("background/" + item.background));
                // A null result from decodeFile, such as for a missing or undecodable file, also
                // reaches notifyCallback, which reports it as failure with status -1.
                manager.notifyCallback(bitmap, callback);
            } catch (OutOfMemoryError | Exception e) {
                manager.notifyCallback(null, callback);
                e.printStackTrace();
            }
        }
    }
}
