/*
 * Handles the download of a server result file. Success tells the runner's listener status 0,
 * reports progress 790, 20, 890 and hands the local path to the CartoonCallback with code 1.
 * Failure moves the runner to state 9, and download progress is ignored.
 */
package app.cartoon;

import app.fenvinia.DownloadManager;
import prilaren.com.pack.bean.CartoonCallback;

public final class DownloadCallbackImpl implements DownloadManager.DownloadListener {
    public final ArtBreederTaskRunner task;
    
    public final CartoonCallback callback;
    
    public DownloadCallbackImpl(ArtBreederTaskRunner task, CartoonCallback callback) {
        this.task = task;
        this.callback = callback;
    }
    
    @Override
    public void onDownloadFailed(int i) {
        this.task.onStateChanged(9);
    }
    
    @Override
    public void onDownloadSuccess(String pathInApp) {
        ArtBreederTaskRunner runner = this.task;
        ServerTaskCallback listener = runner.listener;
        if (listener != null) {
            listener.onStatusChange(0);
        }
        
        runner.reportProgress(790, 20, 890);
        callback.onCallback(pathInApp, 1);
    }
    
    @Override
    public void onDownloading(int i) {
    
    }
}
