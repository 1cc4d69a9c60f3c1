/*
 * Export completion callback. It moves the result onto the activity's UI thread by posting a
 * SaveDoneRunnable that carries the path, the success flag, the progress dialog, the shared
 * callbacks array and the follow-up Runnable.
 */
package app.editresult;

import com.calvinia.face.app.feature.editserver.EditServerResultActivity;
import com.calvinia.face.app.feature.editserver.video.network.BaseProject;

import app.dialog.LoadingDialog;

public final class SaveCallbackImpl implements BaseProject.SaveCallback {
    public final EditServerResultActivity activity;
    public final LoadingDialog progressDialog;
    public final LoadingDialog.ButtonListener[] callbacks;
    public final Runnable onDone;

    public SaveCallbackImpl(EditServerResultActivity activity,
                            LoadingDialog progressDialog,
                            LoadingDialog.ButtonListener[] callbacks,
                            Runnable onDone) {
        this.activity = activity;
        this.progressDialog = progressDialog;
        this.callbacks = callbacks;
        this.onDone = onDone;
    }

    @Override
    public final void onCallback(String path, Boolean success) {
        // System.gc() only requests a collection, and the runtime may ignore it.
        System.gc();
        System.gc();
        System.gc();
        activity.runOnUiThread(new SaveDoneRunnable(this, progressDialog, callbacks, success, path, onDone));
    }
}
