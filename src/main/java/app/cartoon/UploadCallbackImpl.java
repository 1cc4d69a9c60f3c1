/*
 * Handles the reply to a photo upload. On success the runner's listener gets status 0, progress is
 * reported as 330, 100, 490 and the returned string goes to the ResultListener. An error moves the
 * runner to state 4. The constructor stores a PhotoUploadCallback as a ResultListener.
 */
package app.cartoon;

import com.calvinia.face.app.feature.editserver.video.network.ABServerManager;

import app.upload.PhotoUploadCallback;

public final class UploadCallbackImpl implements ABServerManager.UploadFileCallback {
    public final ArtBreederTaskRunner task;
    
    public final ArtBreederTaskRunner.ResultListener callback;
    
    public UploadCallbackImpl(ArtBreederTaskRunner task, PhotoUploadCallback callback) {
        this.task = task;
        this.callback = callback;
    }
    
    @Override
    public void onError() {
        this.task.onStateChanged(4);
    }
    
    @Override
    public void uploadSuccess(String s) {
        ArtBreederTaskRunner runner = task;
        ServerTaskCallback listener = runner.listener;
        if (listener != null) {
            listener.onStatusChange(0);
        }
        
        runner.reportProgress(330, 100, 490);
        callback.onResult(s);
    }
}
