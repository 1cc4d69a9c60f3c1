/*
 * Serves two roles through untyped fields, and their meaning depends on which interface method
 * runs. As a dialog button callback, holder is an AlertDialogBuilder and callback is an optional
 * follow-up DialogCallback. As a result Callback, holder is a HairEditActivity and callback is the
 * LoadingDialog.
 */
package app.editresult;

import android.graphics.Bitmap;

import com.calvinia.face.app.feature.haircut.HairEditActivity;

import app.export.TaskRunnable;
import app.manager.HomeCartoonSelection;
import app.fenvinia.ThreadUtils;

import analytics.AnalyticsTracker;

import app.ads3.Callback;

import dialog.ActivityDialog;
import dialog.AlertDialogBuilder;
import app.dialog.LoadingDialog;

public final class HairSaveCallback implements ActivityDialog.DialogCallback, Callback {
    public final Object holder;
    public final Object callback;

    public HairSaveCallback(Object holder, LoadingDialog callback) {
        this.holder = holder;
        this.callback = callback;
    }

    @Override
    public final void onButtonClick(ActivityDialog dialog, int which) {
        // These casts throw ClassCastException if this instance was built with the objects for the
        // other role.
        AlertDialogBuilder mDialog = (AlertDialogBuilder) holder;
        ActivityDialog.DialogCallback callback = (ActivityDialog.DialogCallback) this.callback;
        mDialog.dismiss();
        // The cancel event of the second-confirmation dialog is logged in its plus or plain
        // variant before the click is forwarded.
        if (HomeCartoonSelection.instance.resolveType() == -1) {
            AnalyticsTracker.logEvent("加号完成页_二次确认弹窗_取消", "1.2");
        } else {
            AnalyticsTracker.logEvent("完成页_二次确认弹窗_取消", "1.1");
        }

        if (callback != null) {
            callback.onButtonClick(dialog, which);
        }
    }

    @Override
    public final void onCallback(Object bitmap) {
        HairEditActivity mActivity = (HairEditActivity) holder;
        LoadingDialog progressDialog = (LoadingDialog) callback;

        // A null bitmap does nothing and leaves the dialog as it is. Otherwise a TaskRunnable with
        // code 4 runs on a background thread with the activity, the bitmap and the dialog.
        if (bitmap != null) {
            ThreadUtils.runBackground(new TaskRunnable(mActivity, (Bitmap) bitmap, progressDialog, 4));
        }
    }
}
