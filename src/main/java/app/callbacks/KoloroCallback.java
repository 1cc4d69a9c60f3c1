/*
 * Takes a filter result and forwards it, with the stored source path, to the main thread as
 * ActionTask kind 0. That task writes the path into the activity's text view and shows the bitmap.
 * Progress updates and the error code are ignored.
 */
package app.callbacks;

import android.graphics.Bitmap;

import com.garviria.filterset.activity.TestKoloroActivity;

import app.fenvinia.ThreadUtils;
import prilaren.com.pack.bean.FilterCallback;

public final class KoloroCallback implements FilterCallback {

    public final TestKoloroActivity activity;
    public final String path;

    public KoloroCallback(TestKoloroActivity activity, String path) {
        this.activity = activity;
        this.path = path;
    }

    @Override
    public final void onProgress(float progress) {}

    @Override
    public final void onCallback(Object result, int errorCode) {
        final Bitmap output = (Bitmap) result;
        final String srcPath = path;
        Runnable task = new ActionTask(KoloroCallback.this, srcPath, output, 0);
        ThreadUtils.runOnMain(task);
    }
}
