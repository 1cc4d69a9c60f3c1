/*
 * Click handler for one cell of AlbumPhotoAdapter. Ordinary items log an analytics event and open
 * an ImagePreviewDialog on their file path. Demo items log a different event and are previewed at
 * once if their local file exists. Otherwise a cancellable LoadingDialog is shown, and
 * DownloadHelper downloads the URL to the local path, reporting to a DemoDownloadListener that
 * carries the id, dialog, context and item.
 */
package album.controls;

import android.content.Context;
import android.view.View;

import com.calvinia.face.app.R;
import com.calvinia.face.app.bean.FileItem;
import com.calvinia.face.app.bean.PictureDemoItem;
import com.calvinia.face.app.feature.album.AlbumPhotoAdapter;
import com.calvinia.face.app.feature.album.DemoDownloadListener;
import com.calvinia.face.app.feature.album.DialogDismissListener;

import analytics.AnalyticsTracker;
import app.dialog.ImagePreviewDialog;
import app.dialog.LoadingDialog;
import app.download.DownloadHelper;

import java.io.File;

public final class PhotoClickListener implements View.OnClickListener {
    public final AlbumPhotoAdapter.PhotoViewHolder holder;
    public final FileItem item;

    public PhotoClickListener(AlbumPhotoAdapter.PhotoViewHolder holder, FileItem item) {
        super();
        this.holder = holder;
        this.item = item;
    }

    @Override
    public final void onClick(View v) {
        this.holder.getClass();
        FileItem fileItem = this.item;
        // The cast throws ClassCastException if any class other than PictureDemoItem reports the
        // PICTURE_DEMO type.
        if (fileItem.getType() == FileItem.MediaType.PICTURE_DEMO) {
            PictureDemoItem pictureDemoItem = (PictureDemoItem) fileItem;
            AnalyticsTracker.logEvent("\u5bfc\u5165\u9875_demo", "1.0");
            String url = pictureDemoItem.getUrl();
            String demoLocalPath = pictureDemoItem.getDemoLocalPath();
            if (new File(demoLocalPath).exists()) {
                ImagePreviewDialog previewDialog = new ImagePreviewDialog(holder.adapter.context);
                previewDialog.setImagePath(pictureDemoItem.getFilePath());
                previewDialog.backgroundColor = -16777216;
                previewDialog.show();
            } else {
                Context context = this.holder.itemView.getContext();
                LoadingDialog loadingDialog = new LoadingDialog(this.holder.itemView.getContext());
                loadingDialog.message = context.getString(R.string.Downloading);
                loadingDialog.cancelText = context.getString(R.string.cancel);
                loadingDialog.cancelListener = new DialogDismissListener();
                loadingDialog.show();
                // The id joins the millisecond clock and a random number below 1000 as text. A
                // clock of 123456 and a random value of 42 give 12345642, which makes two
                // downloads started close together unlikely to share an id.
                String downloadId = System.currentTimeMillis() + "" + (int) (Math.random() * 1000.0);
                DownloadHelper downloadHelper = DownloadHelper.getInstance();
                DemoDownloadListener listener = new DemoDownloadListener(downloadId, loadingDialog, context, pictureDemoItem);
                downloadHelper.download(downloadId, url, demoLocalPath, listener);
            }
        } else {
            AnalyticsTracker.logEvent("\u5bfc\u5165\u9875_\u70b9\u51fb\u9884\u89c8", "1.0");
            ImagePreviewDialog previewDialog = new ImagePreviewDialog(this.holder.adapter.context);
            previewDialog.setImagePath(fileItem.getFilePath());
            previewDialog.backgroundColor = -16777216;
            previewDialog.show();
        }
    }
}
