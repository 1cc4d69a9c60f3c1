/*
 * Receives DownloadHelper progress updates for a download started from the album screen. Each
 * update is posted to the main thread as a DownloadResultTask2, which also carries the loading
 * dialog and target path.
 */
package album.controls;

import app.download.DownloadHelper;
import app.download.DownloadState;
import app.fenvinia.ThreadUtils;

import com.calvinia.face.app.feature.album.AlbumAddActivity;

import app.dialog.LoadingDialog;
import lombok.AllArgsConstructor;

@AllArgsConstructor
public final class DownloadProgressListener implements DownloadHelper.ProgressListener {

    public final AlbumAddActivity activity;
    public final LoadingDialog dialog;
    public final String path;

    @Override
    public void update(String taskId, long loaded, long total, DownloadState result) {
        // The byte counts are not passed on; only the task id and the state reach the result task.
        ThreadUtils.runOnMain(new DownloadResultTask2(this, taskId, result, dialog, path));
    }
}
