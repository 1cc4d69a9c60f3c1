/*
 * Serves AddResultActivity as both a dialog callback and a share callback. A dialog button returns
 * to MainActivity. The share callback receives the file path, logs the share for the current mode,
 * hands the file to ShareHelper with a fixed target app package, and reports the share for the
 * selected home toon.
 */
package app.ui;

import android.content.Intent;

import app.callbacks.InitRunnable;
import dialog.ActivityDialog;
import app.editresult.EditResultStats;
import app.ads3.Callback;
import app.manager.HomeCartoonSelection;
import app.fenvinia.ShareHelper;
import app.report.CompletionReport;
import com.calvinia.face.app.R;
import com.calvinia.face.app.feature.add.AddResultActivity;
import com.calvinia.face.app.feature.home.MainActivity;

/** @noinspection deprecation*/
public final class ShareResultCallback implements ActivityDialog.DialogCallback, Callback {
    public final AddResultActivity activity;

    public ShareResultCallback(AddResultActivity activity) {
        this.activity = activity;
    }

    /** @noinspection deprecation*/
    @Override
    public final void onButtonClick(ActivityDialog dialog, int btn) {
        // Every button index leads back to MainActivity.
        int i = AddResultActivity.PAGE_ID;
        AddResultActivity activity = this.activity;
        activity.getClass();
        Intent intent = new Intent(activity, MainActivity.class);
        // setFlags replaces any flags on the intent with the first value, and addFlags then ORs in
        // the second.
        intent.setFlags(67108864);
        intent.addFlags(536870912);
        activity.startActivity(intent);
    }

    /** @noinspection deprecation*/
    @Override
    public final void onCallback(Object data) {
        String videoPath = (String) data;
        AddResultActivity activity = this.activity;
        if (!activity.photoMode) {
            // Each mode logs twice, once with an empty name and once with getGaName.
            EditResultStats.logShareVideoTemplate(activity.templateId, "");
            EditResultStats.logShareVideoTemplate(activity.templateId, EditResultStats.getGaName());
        } else {
            EditResultStats.logShareCompareMode(activity.compareId, "");
            EditResultStats.logShareCompareMode(activity.compareId, EditResultStats.getGaName());
        }
        ShareHelper shareHelper = new ShareHelper(ShareResultCallback.this.activity);
        // In video mode, where photoMode is false, back is true and an InitRunnable is passed;
        // photo mode passes false and null.
        boolean back = !activity.photoMode;
        String activityName = activity.getString(R.string.app_not_installed);
        shareHelper.shareFile(videoPath, back, "com.facebook.katana", activityName, activity.photoMode ? null : new InitRunnable(1));
        CompletionReport.reportFacebookShare(HomeCartoonSelection.instance.homeToon);
    }
}
