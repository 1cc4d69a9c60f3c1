/*
 * Passes export callbacks on to a TestExportActivity. Progress reports are throttled and posted to
 * its UI thread as ProgressUpdate, and the end result is logged and posted as a UiUpdateRunnable
 * of kind 2.
 */
package app.export;

import android.net.Uri;
import android.util.Log;

import app.callbacks.UiUpdateRunnable;

import com.prilaren.vavcomposition.export.ExportConfig;
import com.prilaren.vavcomposition.export.ExportResult;
import com.prilaren.vavcomposition.export.TestExportActivity;

public final class ExportActivityListener implements ExportListener {
    public final TestExportActivity activity;
    public long lastProgressMs;

    public ExportActivityListener(TestExportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressed(long curUs, long totalUs) {
        long currentMs = System.currentTimeMillis();
        // lastProgressMs starts at 0, so the first report always posts. After that, reports within
        // 40 ms of the last post are dropped: with reports at 30 and 50 ms after a post, only the
        // 50 ms one shows.
        if (currentMs - lastProgressMs > 40) {
            activity.runOnUiThread(new ProgressUpdate(this, curUs, totalUs));
            lastProgressMs = currentMs;
        }
    }

    @Override
    public void onEnd(final ExportConfig params,
                      final ExportResult session,
                      Uri uri) {
        Log.e("TestExportActivity", "onEnd: " + session);
        activity.runOnUiThread(new UiUpdateRunnable(this, session, params, 2));
    }
}
