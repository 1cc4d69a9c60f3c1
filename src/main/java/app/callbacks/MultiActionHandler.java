/*
 * One stored target serves several callback interfaces, and each interface method casts that
 * target to the type it expects. Depending on which method is called, it clears dropped-log rows
 * and stamps an upload time in a database, notifies a cache for each loaded entity, opens the
 * app's system settings page, closes a retouch exit dialog, counts down a latch when a task
 * finishes, or shares a file to a given package and reports the share. Only the method that
 * matches the target's real type can succeed; any other throws ClassCastException.
 */
package app.callbacks;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.garviria.filterset.adapter.ModuleFSExposureAdapter;
import com.calvinia.face.app.R;
import com.calvinia.face.app.feature.album.AlbumActivity;
import com.calvinia.face.app.feature.editserver.EditServerResultActivity;
import com.calvinia.face.app.feature.faceretouch.FaceRetouchActivity;

import app.ads3.Callback;
import crashlytics.report.TaskAwaiter;
import dialog.ActivityDialog;
import app.dialog.ConfirmDialog;
import transaction.TransactionRunner;
import app.callback.ServiceHolder;
import app.manager.HomeCartoonSelection;
import entity.EntityFactory;
import app.report.CompletionReport;
import persistence.ListenerHost;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import analytics.AnalyticsTracker;
import transport.EncodingName;
import app.fenvinia.ShareHelper;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;

public final class MultiActionHandler implements ModuleFSExposureAdapter.ExposureClickListener, TransactionRunner.Work, ListenerHost.Function, Continuation, ConfirmDialog.ConfirmListener, Callback, ActivityDialog.DialogCallback {
    public final Object target;

    public MultiActionHandler(Object obj) {
        this.target = obj;
    }

    @Override // persistence.ListenerHost.Function
    public final Object apply(Object input) {
        ListenerHost listenerHost = (ListenerHost) this.target;
        SQLiteDatabase database = (SQLiteDatabase) input;
        EncodingName encodingName = ListenerHost.encoding;
        listenerHost.getClass();
        // Deletes every row of log_event_dropped, then stamps the time, both in the database the
        // caller passes in.
        database.compileStatement("DELETE FROM log_event_dropped").execute();
        // The clock's time is concatenated straight into the SQL, so a time of 1234 gives SET
        // last_metrics_upload_ms=1234.
        database.compileStatement("UPDATE global_log_event_state SET last_metrics_upload_ms=" + listenerHost.clock.getTime()).execute();
        return null;
    }

    @Override // transaction.TransactionRunner.Work
    public final Object execute() {
        ServiceHolder holder = (ServiceHolder) this.target;
        // Each loaded entity is passed to the cache with the value 1; an empty result notifies
        // nothing.
        for (EntityFactory entityFactory : holder.dataSource.loadAll()) {
            holder.cache.notifyResult(entityFactory, 1);
        }
        return null;
    }

    @Override // dialog.ConfirmDialog.ConfirmListener
    public final void onClick(ConfirmDialog confirmDialog) {
        AlbumActivity albumActivity = (AlbumActivity) this.target;
        int spacing = AlbumActivity.ITEM_SPACING_DP5;
        albumActivity.getClass();
        // Dismisses the dialog before leaving, then opens this app's details page in system
        // settings using a package URI built from its own package name.
        confirmDialog.dismiss();
        Intent intent = new Intent();
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.setData(Uri.fromParts("package", albumActivity.getPackageName(), null));
        albumActivity.startActivity(intent);
    }

    @Override // dialog.ActivityDialog.DialogCallback
    public final void onButtonClick(ActivityDialog activityDialog, int which) {
        FaceRetouchActivity faceRetouchActivity = (FaceRetouchActivity) this.target;
        faceRetouchActivity.exitDialog.dismiss();
        // After the exit dialog closes, a cancel event is logged with the value 1.0 and the
        // activity keeps running.
        AnalyticsTracker.logEvent("美颜功能编辑页_二次确认弹窗_取消", "1.0");
    }

    @Override // tasks.Continuation
    public final Object then(Task task) {
        CountDownLatch countDownLatch = (CountDownLatch) this.target;
        ExecutorService executorService = TaskAwaiter.continuationExecutor;
        // The task's result and success are ignored; any completion releases one count of the
        // latch.
        countDownLatch.countDown();
        return null;
    }

    @Override // callback.Callback
    public final void onCallback(Object obj) {
        EditServerResultActivity editServerResultActivity = (EditServerResultActivity) this.target;
        String content = (String) obj;
        int index = EditServerResultActivity.DEFAULT_INDEX;
        editServerResultActivity.getClass();
        // A follow-up object is supplied only in video mode, and null is passed for images.
        new ShareHelper(editServerResultActivity).shareFile(content, editServerResultActivity.isVideoMode(), "com.instagram.android", editServerResultActivity.getString(R.string.app_not_installed), editServerResultActivity.isVideoMode() ? new androidx.core.widget.d_2(editServerResultActivity, 14) : null);
        // The share is reported for the current home selection right after the share call returns.
        CompletionReport.reportInsShare(HomeCartoonSelection.instance.homeToon);
    }
}
