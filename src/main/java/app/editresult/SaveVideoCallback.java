package app.editresult;

import com.calvinia.face.app.R;
import com.calvinia.face.app.feature.editserver.EditServerResultActivity;

import app.ads3.Callback;
import app.dialog.LoadingDialog;
import app.fenvinia.ThreadUtils;

/**
 * Runs the save of the result screen once the pop ad is done: a loading dialog (with a cancel
 * button that asks before aborting a video export), then SaveResultTask off the main thread;
 * onFinish runs after a successful save.
 */
public final class SaveVideoCallback implements Callback {
    public final EditServerResultActivity activity;
    public final Runnable onFinish;

    public SaveVideoCallback(EditServerResultActivity activity, Runnable onFinish) {
        this.activity = activity;
        this.onFinish = onFinish;
    }

    @Override
    public void onCallback(Object adShown) {
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        boolean video = activity.isVideoMode();
        LoadingDialog dialog = new LoadingDialog(activity);
        // Slot 0: the export's cancel handler (set by SaveResultTask); slot 1: the abort prompt,
        // which SaveDoneRunnable closes when the export ends.
        LoadingDialog.ButtonListener[] exportHolder = new LoadingDialog.ButtonListener[2];
        if (video) {
            dialog.cancelText = activity.getString(R.string.cancel);
            dialog.cancelListener = exportHolder[1] = new SaveAbortPrompt(activity, exportHolder);
        }
        dialog.show();
        ThreadUtils.runBackground(new SaveResultTask(activity, video, dialog, exportHolder, onFinish));
    }
}
