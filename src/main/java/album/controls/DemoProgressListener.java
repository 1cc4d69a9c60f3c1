/*
 * Receives progress updates for a demo image download in AlbumActivity. It forwards each update to
 * the main thread as a DownloadCompleteTask carrying the download id, its state, the loading
 * dialog and the target path.
 */
package album.controls;

import com.calvinia.face.app.feature.album.AlbumActivity;

import app.dialog.LoadingDialog;
import app.download.DownloadHelper;
import app.download.DownloadState;
import app.fenvinia.ThreadUtils;

public final class DemoProgressListener implements DownloadHelper.ProgressListener {
    public final AlbumActivity activity;
    public final LoadingDialog dialog;
    public final String path;

    public DemoProgressListener(AlbumActivity activity, LoadingDialog dialog, String path) {
        super();
        this.activity = activity;
        this.dialog = dialog;
        this.path = path;
    }

    @Override
    public final void update(String id, long n, long total, DownloadState downloadState) {
        LoadingDialog dialog = this.dialog;
        String path = this.path;
        // Only the id and the state travel on. The byte counts n and total play no part in what
        // happens next.
        DownloadCompleteTask task = new DownloadCompleteTask(this, id, downloadState, dialog, path);
        ThreadUtils.runOnMain(task);
    }
}
