package app.concurrent;

import com.calvinia.face.app.R;
import com.calvinia.face.app.feature.editserver.EditServerResultActivity;

import app.dialog.LoadingDialog;
import dialog.MessageDialog;

/**
 * Main-thread end of a picture save on the edit-server result screen: closes the loading dialog,
 * then runs the follow-up (share) or, without one, tells the user the picture was saved.
 */
public final class SaveRunnable implements Runnable {
    public final EditServerResultActivity activity;
    public final LoadingDialog dialog;
    public final Runnable onFinish;

    public SaveRunnable(EditServerResultActivity activity, LoadingDialog dialog, Runnable onFinish) {
        this.activity = activity;
        this.dialog = dialog;
        this.onFinish = onFinish;
    }

    @Override
    public void run() {
        if (dialog != null) {
            dialog.dismiss();
        }
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        if (onFinish != null) {
            onFinish.run();
        } else {
            MessageDialog messageDialog = new MessageDialog(activity);
            messageDialog.message = activity.getString(R.string.Saved);
            messageDialog.show();
        }
    }
}
