/*
 * Implements several listener interfaces over one stored target, casting it to whatever each
 * method needs; the integer type steers only the dialog-button method. It forwards analytics
 * bundles, groups cursor rows into a map of sets, reports a dismissal as true to a callback,
 * handles camera permission results by either prompting for settings or launching the camera,
 * wraps billing product details, and, when a crash-report task finishes, deletes the report file
 * and returns whether the report was enqueued.
 */
package app.callbacks;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.garviria.filterset.adapter.ModuleFSFilterAdapter;
import com.calvinia.face.app.R;
import com.calvinia.face.app.feature.add.AddAllEditActivity;
import com.calvinia.face.app.feature.add.AddResultActivity;
import com.calvinia.face.app.feature.album.AlbumAddActivity;
import com.calvinia.face.app.feature.album.facerecognition.FaceRecognitionActivity;
import com.calvinia.face.app.feature.editserver.EditServerResultActivity;
import com.calvinia.face.app.feature.editserver.video.export.AnimateExporterHelper;

import app.ui.AbortTaskListener;
import album.controls.AlbumAddItemListener;
import analytics.EventListener;
import analyticsbridge.EventForwarder;
import app.util.AppUtils;
import app.billing.ProductInfo;
import app.billing.ProductsCallback;
import app.ads3.Callback;
import app.ads3.PopAdHelper;
import app.cartoon.CartoonTask;
import crash.ReportProcessor;
import crash.ReportRecord;
import crashlog.AppHolder;
import dialog.ActivityDialog;
import app.dialog.ConfirmDialog;
import app.concurrent.RecordMapper;
import app.manager.HomeCartoonSelection;
import app.permission.PermissionRequester;
import app.prefs2.PrefsStore;
import app.report.CompletionReport;
import persistence.ListenerHost;
import callbacks.DismissListener;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import analytics.AnalyticsTracker;
import transport.EncodingName;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class MultiEventHandler implements ModuleFSFilterAdapter.FilterClickListener, ListenerHost.Function, EventListener, Continuation, DismissListener, ActivityDialog.DialogCallback, PermissionRequester.PermissionCallback {
    /**
     * Read only by onButtonClick, where 7, 8 and 10 have their own cases and any other value is
     * treated as the edit-server result screen.
     */
    public final int type;
    public final Object target;

    public MultiEventHandler(Object obj, int type) {
        this.type = type;
        this.target = obj;
    }

    /**
     * Hands the bundle unchanged to the forwarder's inner listener.
     */
    @Override // analytics.EventListener
    public final void onEvent(Bundle bundle) {
        ((EventForwarder) this.target).listener.onEvent(bundle);
    }

    @Override // persistence.ListenerHost.Function
    public final Object apply(Object obj) {
        Map map = (Map) this.target;
        Cursor cursor = (Cursor) obj;
        EncodingName encodingName = ListenerHost.encoding;
        // Groups rows by column 0: a row (5, a, b) adds the pair (a, b) to the set under key 5.
        while (cursor.moveToNext()) {
            Long id = Long.valueOf(cursor.getLong(0));
            Set set = (Set) map.get(id);
            // A missing key gets a new HashSet stored in the map before the add, so later rows
            // with the same id reuse that set.
            if (set == null) {
                set = new HashSet();
                map.put(id, set);
            }
            set.add(new ListenerHost.Pair(cursor.getString(1), cursor.getString(2)));
        }
        // Results go into the target map, so the return value is null.
        return null;
    }

    @Override // callbacks.DismissListener
    public final void onDismiss() {
        Callback listener = (Callback) this.target;
        PrefsStore prefsStore = PopAdHelper.popStore;
        // Every dismissal is reported as TRUE, so the callback cannot tell how the dismissal came
        // about.
        listener.onCallback(Boolean.TRUE);
    }

    @Override // app.permission.PermissionRequester.PermissionCallback
    public final void onResult(boolean granted) {
        AlbumAddActivity albumAddActivity = (AlbumAddActivity) this.target;
        int addMode = AlbumAddActivity.DEFAULT_MODE;
        albumAddActivity.getClass();
        // On denial a dialog asks the user to open settings; cancel uses a RecordMapper listener
        // and the Settings button an AlbumAddItemListener.
        if (!granted) {
            ConfirmDialog confirmDialog = new ConfirmDialog(albumAddActivity);
            String message = albumAddActivity.getString(R.string.please_go_to_the_settings_for_camera);
            confirmDialog.message = message;
            // hasMessage records whether a message string was set.
            confirmDialog.hasMessage = message != null;
            confirmDialog.setNegativeButton(albumAddActivity.getString(R.string.cancel), new RecordMapper());
            confirmDialog.setPositiveButton(albumAddActivity.getString(R.string.Settings), new AlbumAddItemListener(albumAddActivity));
            confirmDialog.show();
        } else {
            // On grant, an image-capture intent is built and aimed at cameraFile.
            AnalyticsTracker.logEvent("导入页_相机权限_允许", "1.0");
            Intent intent = new Intent();
            intent.setAction("android.media.action.IMAGE_CAPTURE");
            intent.addCategory("android.intent.category.DEFAULT");
            try {
                albumAddActivity.cameraFile.setWritable(true);
                // Flag 1 is Intent.FLAG_GRANT_READ_URI_PERMISSION, giving the camera app access to
                // the content URI.
                intent.addFlags(1);
                // The output extra is a FileProvider URI under the authority
                // <packageName>.fileprovider, so getUriForFile throws unless a provider with that
                // authority is declared.
                intent.putExtra("output", FileProvider.getUriForFile(albumAddActivity, albumAddActivity.getApplicationInfo().packageName + ".fileprovider", albumAddActivity.cameraFile));
                // Request code 1000 identifies this capture when the result comes back to the
                // activity.
                albumAddActivity.startActivityForResult(intent, 1000);
                AppUtils.onCameraLaunched();
                HomeCartoonSelection.instance.resolveType();
            } catch (Throwable th) {
                Log.e("MultiEventHandler", "Failed to launch camera", th);
                Toast.makeText(albumAddActivity, th.toString(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Wraps each billing details object from list in a ProductInfo and forwards them with the
     * original result; nothing happens when the target callback is null.
     */
    public final void forwardPurchases(com.android.billingclient.api.g_2 result, ArrayList list) {
        ProductsCallback productsCallback = (ProductsCallback) this.target;
        if (productsCallback != null) {
            ArrayList products = new ArrayList();
            for (com.android.billingclient.api.k_2 details : (ArrayList<com.android.billingclient.api.k_2>) list) {
                products.add(new ProductInfo(details));
            }
            productsCallback.onProductDetailsResult(result, products);
        }
    }

    @Override // dialog.ActivityDialog.DialogCallback
    public final void onButtonClick(ActivityDialog activityDialog, int which) {
        int eventType = this.type;
        Object obj = this.target;
        // The type chosen at construction decides which screen's exit or cancel logic runs for the
        // button press.
        switch (eventType) {
            case 7:
                AddAllEditActivity addAllEditActivity = (AddAllEditActivity) obj;
                int flag = AddAllEditActivity.DEFAULT_FLAG;
                addAllEditActivity.getClass();
                activityDialog.dismiss();
                // ownsBitmap is set before finish() so the flag is in place while the activity
                // shuts down.
                addAllEditActivity.ownsBitmap = true;
                addAllEditActivity.finish();
                AnalyticsTracker.logEvent("编辑页_二次确认弹窗_退出", "1.0");
                return;
            case 8:
                // Cancels an export: marks the result activity cancelled, queues UiTaskRunnable
                // type 7 on the UI thread, then asks the exporter to cancel.
                AddResultActivity resultActivity = ((AbortTaskListener) obj).activity;
                resultActivity.exportCancelled = true;
                resultActivity.runOnUiThread(new UiTaskRunnable(resultActivity, 7));
                AnimateExporterHelper.getInstance().requestCancel();
                return;
            case 10:
                FaceRecognitionActivity faceRecognitionActivity = (FaceRecognitionActivity) obj;
                int state = FaceRecognitionActivity.DEFAULT_STATE;
                faceRecognitionActivity.getClass();
                activityDialog.dismiss();
                // Cancelling the exit dialog clears exitPending and, when a face-detect task
                // exists, lets it check again whether to show its server dialog.
                faceRecognitionActivity.exitPending = false;
                CartoonTask cartoonTask = faceRecognitionActivity.faceDetectCallback;
                if (cartoonTask != null) {
                    cartoonTask.checkShowServerDialog();
                }
                AnalyticsTracker.logEvent("加载页_二次确认弹窗_取消", "1.0");
                return;
            default:
                // Every remaining type expects an EditServerResultActivity; it finishes that
                // screen and reports the return for the current home selection.
                Activity activity = (EditServerResultActivity) obj;
                int index = EditServerResultActivity.DEFAULT_INDEX;
                activity.finish();
                CompletionReport.reportReturn(HomeCartoonSelection.instance.homeToon);
                return;
        }
    }

    @Override // tasks.Continuation
    public final Object then(Task task) {
        boolean enqueued;
        ReportProcessor reportProcessor = (ReportProcessor) this.target;
        reportProcessor.getClass();
        // A successful task yields a ReportRecord whose file is deleted; a failed delete only logs
        // a warning and still counts as enqueued.
        if (task.isSuccessful()) {
            ReportRecord record = (ReportRecord) task.getResult();
            AppHolder appHolder = AppHolder.instance;
            appHolder.debug("Crashlytics report successfully enqueued to DataTransport: " + record.getReportId());
            File file = record.getFile();
            if (file.delete()) {
                appHolder.debug("Deleted report file: " + file.getPath());
            } else {
                appHolder.warn("Crashlytics could not delete report file: " + file.getPath(), null);
            }
            enqueued = true;
        } else {
            Log.w("FirebaseCrashlytics", "Crashlytics report could not be enqueued to DataTransport", task.getException());
            enqueued = false;
        }
        // The Boolean result tells the next continuation whether the report reached the transport.
        return Boolean.valueOf(enqueued);
    }
}
