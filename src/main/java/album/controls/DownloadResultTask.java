/*
 * Applies one download update for a demo picture when the update's id equals the current id. On
 * success, if the loading dialog is still showing, it closes the dialog and opens an
 * ImagePreviewDialog on the item's file path. Mismatched ids and states other than FAIL and
 * SUCCESS are ignored.
 */
package album.controls;

import android.content.Context;

import com.calvinia.face.app.R;
import com.calvinia.face.app.bean.PictureDemoItem;

import app.dialog.ImagePreviewDialog;
import app.dialog.LoadingDialog;
import app.download.DownloadState;
import app.fenvinia.ToastUtils;

public final class DownloadResultTask implements Runnable {
    public final String expectedId;
    public final String currentId;
    public final DownloadState status;
    public final LoadingDialog dialog;
    public final Context context;
    public final PictureDemoItem item;

    public DownloadResultTask(String expectedId, String currentId, DownloadState status,
                       LoadingDialog dialog, Context context, PictureDemoItem item) {
        super();
        this.expectedId = expectedId;
        this.currentId = currentId;
        this.status = status;
        this.dialog = dialog;
        this.context = context;
        this.item = item;
    }

    @Override
    public final void run() {
        // Comparing ids stops a result from an earlier download from closing the dialog or opening
        // a preview for another one.
        if (this.expectedId.equals(this.currentId)) {
            // On failure the loading dialog is dismissed and a toast is shown here.
            if (this.status == DownloadState.FAIL) {
                this.dialog.dismiss();
                ToastUtils.showResId(R.string.network_error_retry);
            } else if (this.status == DownloadState.SUCCESS) {
                // If the dialog has already been closed, a success opens no preview.
                if (this.dialog.isShowing()) {
                    this.dialog.dismiss();
                    ImagePreviewDialog previewDialog = new ImagePreviewDialog(this.context);
                    previewDialog.setImagePath(this.item.getFilePath());
                    previewDialog.backgroundColor = -16777216;
                    previewDialog.show();
                }
            }
        }
    }
}
