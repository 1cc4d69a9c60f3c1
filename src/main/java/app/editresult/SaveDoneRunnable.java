/*
 * Finishes a video save on the UI thread unless the activity is finishing or destroyed. It gives
 * the render plugin back its project and resumes playback, dismisses the progress dialog, and
 * calls slot 1 of the callbacks array with a null task. On success it logs the save events and
 * passes the path and onDone to a background TaskRunnable with code 3.
 */
package app.editresult;

import android.util.Log;

import com.calvinia.face.app.feature.editserver.EditServerResultActivity;

import app.export.TaskRunnable;
import app.fenvinia.ThreadUtils;

import app.dialog.LoadingDialog;

public final class SaveDoneRunnable implements Runnable {
    public final SaveCallbackImpl owner;
    public final LoadingDialog progressDialog;
    public final LoadingDialog.ButtonListener[] callbacks;
    public final Boolean success;
    public final String path;

    public final Runnable onDone;

    public SaveDoneRunnable(SaveCallbackImpl owner,
                            LoadingDialog progressDialog,
                            LoadingDialog.ButtonListener[] callbacks,
                            Boolean success, String path, Runnable onDone) {
        this.owner = owner;
        this.progressDialog = progressDialog;
        this.callbacks = callbacks;
        this.success = success;
        this.path = path;
        this.onDone = onDone;
    }

    @Override
    public final void run() {
        EditServerResultActivity currAty = this.owner.activity;
        if (currAty.isFinishing() || currAty.isDestroyed()) {
            return;
        }

        // SaveResultTask paused the plugin and cleared its project before exporting, so both are
        // restored here.
        if(currAty.renderPlugin != null) {
            currAty.renderPlugin.setProject(currAty.picsItem);//重新设置
            currAty.renderPlugin.setPause(false);
        }else{
            Log.w("EditServerResultAct", "onCallback: +++++++++++++++++++++++++");
        }

        progressDialog.dismiss();

        //保存结束
        if (callbacks[1] != null) {
            callbacks[1].onButtonClick(null);
        }

        // success is a Boolean and is unboxed here, so it must not be null.
        if (success) {
            int from = currAty.selectedTaskId;
            // Logged twice: once generically and once with the function prefix from getGaName().
            EditResultStats.logSaveVideoSuccess(from, "");
            EditResultStats.logSaveVideoSuccess(from, EditResultStats.getGaName());
            ThreadUtils.runBackground(new TaskRunnable(owner, path, onDone, 3));
        }
    }
}
