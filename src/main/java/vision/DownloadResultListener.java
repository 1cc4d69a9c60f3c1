/*
 * Adapts a download progress listener to a DownloadCallback. Both SUCCESS and FAIL call
 * onComplete, so the callback cannot tell the two outcomes apart; other states do nothing.
 */
package vision;

import android.content.Context;

import app.core.AppHolder;
import app.download.DownloadCallback;
import app.download.DownloadHelper;
import app.download.DownloadState;

public final class DownloadResultListener implements DownloadHelper.ProgressListener {
    public final DownloadCallback callback;

    public DownloadResultListener(DownloadCallback task) {
        this.callback = task;
    }

    /**
     * Only the state is read; url, progress and max are ignored, and a null callback is skipped.
     */
    @Override
    public void update(String url, long progress, long max, DownloadState state) {
        if (state == DownloadState.SUCCESS) {
            Context context = AppHolder.appContext;
           if (callback != null) {
               callback.onComplete();
           }
        } else if (state == DownloadState.FAIL) {
            Context context = AppHolder.appContext;
            // 下载失败也通知调用方
           if (callback != null) {
               callback.onComplete();
           }
        }
    }
}
