/*
 * Handles the reply to committing a server task. Success tells the listener status 0, reports
 * progress 500, 66, 790 and passes the returned string to the CartoonCallback with code 1. An
 * error moves the runner to state 5.
 */
package app.cartoon;

import com.calvinia.face.app.feature.editserver.video.network.ABServerManager;

import prilaren.com.pack.bean.CartoonCallback;

public final class CommitCallbackImpl implements ABServerManager.CommitTaskCallback {
    public final ArtBreederTaskRunner task;
    
    public final CartoonCallback callback;
    
    public CommitCallbackImpl(ArtBreederTaskRunner task, CartoonTaskCallback callback) {
        this.task = task;
        this.callback = callback;
    }
    
    @Override
    public void commitSuccess(String s) {
        ArtBreederTaskRunner runner = this.task;
        ServerTaskCallback listener = runner.listener;
        if (listener != null) {
            listener.onStatusChange(0);
        }
        
        runner.reportProgress(500, 66, 790);
        callback.onCallback(s, 1);
    }
    
    @Override
    public void onError() {
        this.task.onStateChanged(5);
    }
}
