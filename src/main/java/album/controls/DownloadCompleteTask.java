/*
 * Acts on one download update from DemoProgressListener on the main thread. The update is dropped
 * if the activity is finishing or destroyed. A failure shows a retry toast and closes the dialog.
 * A success, while the dialog is still showing, closes it, logs an analytics event and passes the
 * saved path to onImagePicked. Other states do nothing.
 */
package album.controls;

import com.calvinia.face.app.R;
import com.calvinia.face.app.feature.album.AlbumActivity;

import analytics.AnalyticsTracker;
import app.dialog.LoadingDialog;
import app.download.DownloadState;
import app.fenvinia.ToastUtils;

public final class DownloadCompleteTask implements Runnable {

    public final DemoProgressListener downloadCallback;
    public final String expectedId;
    public final DownloadState status;
    public final LoadingDialog dialog;
    public final String path;

    public DownloadCompleteTask(DemoProgressListener downloadCallback, String expectedId,
                         DownloadState status, LoadingDialog dialog, String path) {
        super();
        this.downloadCallback = downloadCallback;
        this.expectedId = expectedId;
        this.status = status;
        this.dialog = dialog;
        this.path = path;
    }

    @Override
    public final void run() {
        AlbumActivity activity = this.downloadCallback.activity;
        // This check keeps a late update from touching dialogs or picking an image on an activity
        // that is going away.
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            // Only results whose id equals the current download id are handled. Other downloads
            // are ignored.
            if (this.expectedId.equals(activity.currentPath)) {
                if (this.status == DownloadState.FAIL) {
                    ToastUtils.showResId(R.string.network_error_retry);
                    this.dialog.dismiss();
                } else if (this.status == DownloadState.SUCCESS) {
                    // If the dialog is no longer showing, the success is dropped and no image is
                    // picked.
                    if (this.dialog.isShowing()) {
                        this.dialog.dismiss();
                        AnalyticsTracker.logEvent("导入页_demo_下载成功", "1.0");
                        activity.onImagePicked(this.path);
                    }
                }
            }
        }
    }
}
