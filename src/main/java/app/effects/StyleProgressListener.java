/*
 * Connects a style model download to stylization: progress updates report a fraction to the
 * callback, a failure reports null with status -1, and any other state runs
 * QuateVikManager.stylize on the bitmap, on the thread that delivered the update.
 */
package app.effects;

import android.graphics.Bitmap;

import app.download.DownloadHelper;
import app.download.DownloadState;
import prilaren.com.pack.bean.QuateVik;
import prilaren.com.pack.bean.FilterCallback;

public final class StyleProgressListener implements DownloadHelper.ProgressListener {
    public final FilterCallback callback;
    public final QuateVik style;
    public final Bitmap bitmap;
    public final QuateVikManager manager = QuateVikManager.INSTANCE;

    public StyleProgressListener(Bitmap bitmap, QuateVik style, FilterCallback callback) {
        this.callback = callback;
        this.style = style;
        this.bitmap = bitmap;
    }

    @Override
    public final void update(String urlBase, long progress, long max, DownloadState state) {
        if (state == DownloadState.ING) {
            if (callback != null) {
                // Float division, so a max of 0 gives Infinity or NaN instead of throwing.
                callback.onProgress(progress * 1.0f / max);
            }
        } else if (state == DownloadState.FAIL) {
            if (callback != null) {
                callback.onCallback(null, -1);
            }
        } else {
            manager.stylize(style, bitmap, callback);
        }
    }
}
