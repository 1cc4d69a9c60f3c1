/*
 * Provides a Runnable with three modes that share generic target and payload fields. Mode 0 puts a
 * runnable at the front of an OHandlerThread's queue. Mode 1 handles the end of a project download
 * for AddResultActivity: it reports progress on the main thread, then either marks the download as
 * failed or passes the result pair to a background task. Other modes handle a failed hair-item
 * download on HairEditActivity. They hide the loading view, re-enable the two action views and
 * show an alert whose try-again action is built from the same listener, what code and item.
 */
package com.garviria.filterset.saber;

import android.util.Pair;
import android.view.View;

import com.android.billingclient.api.AppHelper;
import com.calvinia.face.app.R;
import com.calvinia.face.app.databinding.ActivityHaircutEditBinding;
import com.calvinia.face.app.feature.add.AddResultActivity;
import com.calvinia.face.app.feature.haircut.HairEditActivity;
import com.calvinia.face.app.feature.haircut.HairItem;

import app.fenvinia.ThreadUtils;
import app.fenvinia.ToastUtils;

import app.filter3.FilterTextureTask;

import app.ui.widget.AppAlertView;

import app.callback.MultiCallback;

import app.hair.HairDownloadListener;
import app.hair.HairItemSelectListener;

import app.ui.ProjectDownloadCallback;
import app.ui.ResultBackgroundTask;

public final class PostOrHairTask implements Runnable {
    public final int mode;
    public final Object target;
    public final int what;
    public final Object payload;

    /**
     * Always builds mode 0, used by OHandlerThread.postAtFront.
     */
    public PostOrHairTask(OHandlerThread OHandlerThread, int i, Runnable runnable) {
        this.mode = 0;
        this.target = OHandlerThread;
        this.what = i;
        this.payload = runnable;
    }

    public PostOrHairTask(Object target, int i, int mode, Object payload) {
        this.mode = mode;
        this.target = target;
        this.payload = payload;
        this.what = i;
    }

    @Override
    public final void run() {
        int mode = this.mode;
        int what = this.what;
        Object payload = this.payload;
        Object target = this.target;
        switch (mode) {
            case 0:
                OHandlerThread.runPostAtFront((OHandlerThread) target, what, (Runnable) payload);
                return;
            case 1:
                ProjectDownloadCallback projectDownloadCallback = (ProjectDownloadCallback) target;
                Pair pair = (Pair) payload;
                int i = AddResultActivity.REQUEST_CODE;
                AddResultActivity addResultActivity = projectDownloadCallback.activity;
                // This progress update is posted to the main thread before the pair is checked, so
                // it happens on both success and failure.
                ThreadUtils.runOnMain(new FilterTextureTask(addResultActivity, 95, 1, 100, 1));
                // A null pair means the download failed: the activity's flag is set, its state is
                // refreshed and a failure toast is shown.
                if (pair == null) {
                    addResultActivity.downloadFailed = true;
                    addResultActivity.refreshDownloadState();
                    ToastUtils.showResId(R.string.download_failed_message);
                    return;
                } else {
                    // A non-null pair goes to ResultBackgroundTask mode 0 on a background thread,
                    // with the same what code.
                    ThreadUtils.runBackground(new ResultBackgroundTask(projectDownloadCallback, what, 0, pair));
                    return;
                }
            default:
                HairDownloadListener hairDownloadListener = (HairDownloadListener) target;
                HairItem hairItem = (HairItem) payload;
                HairItemSelectListener hairItemSelectListener = hairDownloadListener.outer;
                // Visibility 8 is View.GONE, so the loading view is removed from layout.
                hairItemSelectListener.activity.binding.loadingView.setVisibility(8);
                View[] viewArr = new View[2];
                HairEditActivity hairEditActivity = hairItemSelectListener.activity;
                ActivityHaircutEditBinding activityHaircutEditBinding = hairEditActivity.binding;
                viewArr[0] = activityHaircutEditBinding.actionView;
                viewArr[1] = activityHaircutEditBinding.extraActionView;
                // Both action views are enabled again at full opacity so that the user can act
                // after the failure.
                AppHelper.setEnabledWithAlpha(true, 1.0f, viewArr);
                // The retry task is built from the same listener, what code and hair item, so try
                // again repeats the same request through ResultBackgroundTask mode 1.
                ResultBackgroundTask resultBackgroundTask = new ResultBackgroundTask(hairDownloadListener, what, 1, hairItem);
                // Earlier alerts are removed so that only this failure alert is in the container.
                hairEditActivity.binding.alertContainer.removeAllViews();
                AppAlertView appAlertView = new AppAlertView(hairEditActivity);
                appAlertView.setMessage(hairEditActivity.getString(R.string.please_check_your_network));
                appAlertView.setTitle(hairEditActivity.getString(R.string.failed_to_download));
                // The alert gets no positive action; only the negative button, labelled try again,
                // does anything.
                appAlertView.setPositive(null, null);
                appAlertView.setNegative(hairEditActivity.getString(R.string.try_again), new MultiCallback(resultBackgroundTask, 10));
                appAlertView.show(hairEditActivity.binding.alertContainer);
                return;
        }
    }
}
