/*
 * One object serving three callback roles, with owner and data cast differently for each. As a
 * dialog callback it closes an AlertDialogBuilder, logs an exit event and forwards the click. As
 * an export callback it stores the finished path on an AddResultActivity, copies the file to the
 * template export folder and triggers a media scan. As transaction work it records dropped-event
 * counts in a metrics store. A caller must build the instance with the owner and data types of the
 * role it will invoke, or the casts throw ClassCastException.
 */
package app.callback;

import android.media.MediaScannerConnection;
import android.text.TextUtils;

import com.calvinia.face.app.App;
import com.calvinia.face.app.feature.add.AddResultActivity;
import com.calvinia.face.app.feature.editserver.template.TpDir;

import app.callbacks.ActionRunnable;
import app.callbacks.UiTaskRunnable;
import app.manager.HomeCartoonSelection;
import app.fenvinia.FileUtils;
import app.fenvinia.ThreadUtils;

import dialog.ActivityDialog;
import dialog.AlertDialogBuilder;

import events.DroppedEvent;

import app.ads3.Callback;

import analytics.AnalyticsTracker;

import transaction.TransactionRunner;

import java.util.Map;
import java.util.Set;

public final class ExportCallback implements TransactionRunner.Work, Callback,
        ActivityDialog.DialogCallback {

    public final Object data;
    public final Object owner;

    public ExportCallback(Object owner, Object data) {
        this.owner = owner;
        this.data = data;
    }

    @Override
    public void onButtonClick(ActivityDialog dialog, int position) {
        AlertDialogBuilder builder = (AlertDialogBuilder)owner;
        ActivityDialog.DialogCallback callback = (ActivityDialog.DialogCallback)data;
        builder.dismiss();
        HomeCartoonSelection homeCartoonSelection = HomeCartoonSelection.instance;
        // The analytics event logged depends on whether the shared HomeCartoonSelection resolves
        // to type -1; the event name and version differ per branch.
        if (homeCartoonSelection.resolveType() == -1) AnalyticsTracker.log("加号完成页_二次确认弹窗_退出", "1.2");
        else AnalyticsTracker.log("完成页_二次确认弹窗_退出", "1.1");
        if (callback != null) callback.onButtonClick(dialog, position);
    }

    @Override
    public void onCallback(Object data) {
        AddResultActivity resultActivity = (AddResultActivity)owner;
        Runnable runnable = (Runnable)this.data;
        String path = (String)data;
        // The flag is set before branching, so the result counts as ready on both the empty-path
        // and the success outcome.
        resultActivity.resultReady = true;
        if (TextUtils.isEmpty(path)) {
            resultActivity.runOnUiThread(new UiTaskRunnable(resultActivity, 7));
        } else {
            // The path replaces the entry at the current index, so savedPaths must already hold
            // that index.
            resultActivity.savedPaths.set(resultActivity.currentIndex, path);
            String dir = TpDir.getTemplateExportAbsPath();
            FileUtils.copyFile(path, dir);
            // Scanning the export directory lets the media store pick up the copied file.
            MediaScannerConnection.scanFile(App.instance, new String[]{dir}, null, null);
            ThreadUtils.runOnMain(new ActionRunnable(resultActivity, resultActivity.exportDialog, runnable, 3));
        }
    }

    @Override
    public Object execute() {
        UploadContext builder = (UploadContext) owner;
        Map map = (Map) data;
        // Each entry maps a String key to an Integer count, and every entry is recorded with the
        // same invalid-payload reason.
        for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
            long count = ((Integer) entry.getValue()).intValue();
            DroppedEvent.Reason reason = DroppedEvent.Reason.INVALID_PAYLOD;
            String key = (String) entry.getKey();
            builder.metricsStore.recordDropped(count, reason, key);
        }
        return null;
    }
}
