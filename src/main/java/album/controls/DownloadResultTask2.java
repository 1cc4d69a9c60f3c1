/*
 * Applies one download result on the main thread. It ignores the result if the activity is
 * finishing or destroyed, or if the activity's current source is now another task. It shows a
 * retry toast on failure, and on success hands the downloaded path to the activity's
 * photo-captured handler.
 */
package album.controls;

import analytics.AnalyticsTracker;

import app.download.DownloadState;
import app.fenvinia.ToastUtils;

import com.calvinia.face.app.R;
import com.calvinia.face.app.feature.album.AlbumAddActivity;

import app.dialog.LoadingDialog;
import lombok.AllArgsConstructor;

@AllArgsConstructor
public final class DownloadResultTask2 implements Runnable {

    public final DownloadProgressListener progressListener;
    public final String taskId;
    public final DownloadState result;
    public final LoadingDialog dialog;
    public final String path;

    @Override
    public void run() {
        AlbumAddActivity activity = progressListener.activity;
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        String currentSource = activity.currentSource;
        // A result whose task id differs from activity.currentSource is dropped, so an older
        // download cannot override a newer choice.
        if (!taskId.equals(currentSource)) {
            return;
        }
        // Any state other than FAIL and SUCCESS changes nothing.
        if (result == DownloadState.FAIL) {
            ToastUtils.showResId(R.string.network_error_retry);
            dialog.dismiss();
        } else if (result == DownloadState.SUCCESS) {
            // Success is used only while the dialog is still showing; if it was already dismissed,
            // the downloaded file is not passed on.
            if (dialog.isShowing()) {
                dialog.dismiss();
                AnalyticsTracker.trackEvent("导入页_demo_下载成功", "1.0");
                activity.onPhotoCaptured(path);
            }
        }
    }
}
