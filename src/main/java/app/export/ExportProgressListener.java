/*
 * Relays export callbacks to TestExportActivity's UI thread. Progress updates are throttled and
 * handed to ProgressRunnable2, and the end result is handed to a kind-0 TaskRunnable.
 */
package app.export;

import android.net.Uri;
import android.util.Log;

import com.prilaren.vavcomposition.export.TestExportActivity;
import com.prilaren.vavcomposition.export.ExportConfig;
import com.prilaren.vavcomposition.export.ExportResult;

public final class ExportProgressListener implements ExportListener {
    public final TestExportActivity activity;
    public long lastProgressMs;

    public ExportProgressListener(TestExportActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onProgressed(long curUs, long totalUs) {
        long curMs = System.currentTimeMillis();
        // Posts only when more than 40 ms have passed since the last post. lastProgressMs starts
        // at 0, so the first call always posts. After a post at 1000 ms, a call at 1040 ms is
        // dropped and one at 1041 ms goes through.
        if (curMs - lastProgressMs > 40) {
            activity.runOnUiThread(new ProgressRunnable2(this, curUs, totalUs));
            lastProgressMs = curMs;
        }
    }

    @Override
    public final void onEnd(ExportConfig config, ExportResult session, Uri uri) {
        Log.e("TestExportActivity", "onEnd: " + session);
        // The argument order (session, then config) matches how TaskRunnable's kind 0 casts arg1
        // and arg2.
        Runnable r = new TaskRunnable(this, session, config, 0);
        activity.runOnUiThread(r);
    }
}
