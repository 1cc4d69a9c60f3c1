/*
 * Starts a save from the result screen. In photo mode a TaskRunnable runs in the background behind
 * a loading dialog. In video mode the current template is either exported behind a cancellable
 * progress dialog, or, if a saved path already exists, that path goes to a background task.
 */
package app.ui;

import android.text.TextUtils;

import com.calvinia.face.app.R;
import com.calvinia.face.app.feature.add.AddResultActivity;

import androidx.browser.trusted.i_2;
import analytics.AnalyticsTracker;
import app.ads3.Callback;
import app.callbacks.ActionRunnable2;
import app.callbacks.ActivityTaskRunnable;
import app.dialog.LoadingDialog;
import app.export.TaskRunnable;
import app.fenvinia.ThreadUtils;

/**
 * 保存结果前的回调
 */
public final class SaveResultCallback implements Callback {

    public final AddResultActivity activity;
    public final Runnable callback;

    public SaveResultCallback(AddResultActivity activity, ActionRunnable2 callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onCallback(Object arg) {
        if (activity.photoMode) {
            LoadingDialog dialog = new LoadingDialog(activity);
            dialog.show();
            ThreadUtils.runBackground(new TaskRunnable(activity, dialog, callback, 2));
        } else {
            AnalyticsTracker.logEvent("加号完成页_保存_视频模板_" + (activity.currentIndex + 1), "1.2");

            // TextUtils.isEmpty is true for both null and an empty string, so a missing entry for
            // currentIndex also starts an export.
            String vid = (String) activity.savedPaths.get(activity.currentIndex);
            //当前还没有保存成视频
            if (TextUtils.isEmpty(vid)) {
                // Playback pauses during the export. The dialog's cancel button goes to
                // AbortTaskListener, which opens a confirmation dialog.
                activity.playing = false;
                activity.exportDialog = new LoadingDialog(activity);
                activity.exportDialog.message = activity.getString(R.string.save_vid_exporting);
                activity.exportDialog.cancelText = activity.getString(R.string.save_vid_cancel);
                activity.exportDialog.cancelListener = new AbortTaskListener(activity);
                activity.exportDialog.show();
                ThreadUtils.runBackground(new ActivityTaskRunnable(1, activity, callback));
            } else {
                ThreadUtils.runBackground(new i_2(4, activity, vid));
            }
        }
    }
}
