/*
 * Another many-role callback: target is cast per invoked method, and type picks a branch in
 * onItemClick, onCallback and onButtonClick. Roles include recording retry-limit dropped events
 * from a cursor, relaying task completion, installing a native crash component, album folder and
 * banner taps, share actions after export, showing a rate dialog, reloading album folders after a
 * permission result with a settings prompt on denial, closing dialogs, and resetting metrics as
 * transaction work. Target and type must match the method called, otherwise a cast throws.
 */
package app.callback;

import android.database.Cursor;
import android.util.Log;

import com.calvinia.face.app.R;
import com.calvinia.face.app.bean.LocalAlbumFolder;
import com.calvinia.face.app.feature.add.AddResultActivity;
import com.calvinia.face.app.feature.album.AlbumActivity;
import com.calvinia.face.app.feature.album.AlbumAddActivity;
import com.calvinia.face.app.feature.album.facerecognition.FaceRecognitionActivity;
import com.calvinia.face.app.feature.base.BaseAdapter;
import com.calvinia.face.app.feature.editserver.EditServerResultActivity;
import com.calvinia.face.app.feature.faceretouch.FaceRetouchActivity;
import com.calvinia.face.app.feature.home.HomeToonItem;
import com.calvinia.face.app.feature.home.homeview.banner.LoopBannerController;
import com.calvinia.face.app.feature.result.ResultActivity;

import album.controls.AlbumAddItemListener;
import album.controls.FolderLoadTask;
import app.callbacks.InitRunnable;
import app.manager.HomeCartoonSelection;
import app.permission.PermissionRequester;
import app.fenvinia.ShareHelper;
import app.fenvinia.ThreadUtils;
import app.report.CompletionReport;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import deferred.CustomTabsSessionHolder;
import deferred.Factory;

import dialog.ActivityDialog;
import app.dialog.ConfirmDialog;
import dialog.MessageDialog;

import events.DroppedEvent;

import nativecrash.NativeComponent;
import nativecrash.NativeComponentProxy;

import persistence.ListenerHost;

import app.editresult.SaveAbortPrompt;
import app.home.CancelDialogListener;

import app.ads3.Callback;

import analytics.AnalyticsTracker;

import transaction.TransactionRunner;

/**
 * Shared callback whose behaviour is selected by {@code type}.
 */
public final class ResultCallback implements TransactionRunner.Work, ListenerHost.Function,
        CustomTabsSessionHolder.Handler,
        Continuation,
        Callback, BaseAdapter.ItemClickListener,
        PermissionRequester.PermissionCallback,
        ActivityDialog.DialogCallback,
        MessageDialog.Listener
{
    /**
     * Object acted on; the class it must have depends on the invoked method.
     */
    public final Object target;
    /**
     * Branch selector: 5 in onItemClick, 4 in onCallback, 7 or 9 in onButtonClick; other values
     * take the default branch.
     */
    public final int type;

    public ResultCallback(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public Object apply(Object object) {
        ListenerHost dao = (ListenerHost)target;
        Cursor cursor = (Cursor)object;
        // Each row gives an id in column 0 and a string in column 1, recorded as dropped for
        // reaching the retry limit.
        while (cursor.moveToNext()) {
            int id = cursor.getInt(0);
            String param = cursor.getString(1);
            dao.recordDropped(id, DroppedEvent.Reason.MAX_RETRIES_REACHED, param);
        }
        return null;
    }

    @Override
    public Object then(Task task) {
        TaskCompletionSource taskCompletionSource = (TaskCompletionSource)target;
        // A failed task with no exception leaves the completion source untouched.
        if (task.isSuccessful()) {
            taskCompletionSource.setResult(task.getResult());
        } else if (task.getException() != null) {
            taskCompletionSource.setException(task.getException());
        }
        return null;
    }

    @Override
    public void onAvailable(Factory factory) {
        NativeComponentProxy proxy = (NativeComponentProxy)target;
        // Level 3 is Log.DEBUG, so the message is written only when debug logging is enabled for
        // that tag.
        if (Log.isLoggable("FirebaseCrashlytics", 3)) {
            Log.d("FirebaseCrashlytics", "Crashlytics native component now available.", null);
        }
        NativeComponent component = (NativeComponent) factory.get();
        // The component produced by the factory is published through the proxy's component holder.
        proxy.component.set(component);
    }

    @Override
    public void onItemClick(int position, Object data) {
        switch (type) {
            case 5:
                AlbumActivity albumActivity = (AlbumActivity) target;
                LocalAlbumFolder folder = (LocalAlbumFolder) data;
                // A null folder is ignored; otherwise its files are shown and kept as the recent
                // list, the panel closes, and the recent button is folded and shows the folder
                // name.
                if (folder != null) {
                    albumActivity.showFileItems(folder.getFileItems());
                    albumActivity.recentFileItems = folder.getFileItems();
                    albumActivity.setAlbumPanelVisible(false);
                    albumActivity.binding.btnRecent.setFolded(true);
                    albumActivity.binding.btnRecent.setText(folder.getName());
                }
                break;
            default:
                LoopBannerController bannerController = (LoopBannerController) target;
                HomeToonItem effect = (HomeToonItem) data;
                BaseAdapter.ItemClickListener listener = bannerController.itemCallback;
                // The tap is forwarded, and the event logged, only when a listener is set.
                if (listener != null) {
                    listener.onItemClick(position, effect);
                    AnalyticsTracker.log("主页_点击效果图", "1.0");
                }
                break;
        }
    }

    @Override
    public void onCallback(Object object) {
        HomeCartoonSelection editState = HomeCartoonSelection.instance;
        String path = (String) object;
        switch (type) {
            case 4:
                AddResultActivity resultActivity = (AddResultActivity)target;
                // Type 4 shares to a fixed package, passing the inverse of photoMode as the flag
                // the default branch fills from isVideoMode, and adds an InitRunnable follow-up
                // only when photoMode is off.
                new ShareHelper(resultActivity).shareFile(path, !resultActivity.photoMode, "com.instagram.android",
                        resultActivity.getString(R.string.app_not_installed),
                        resultActivity.photoMode ? null : new InitRunnable(1));
                CompletionReport.reportInsShare(editState.homeToon);
                break;
            default:
                EditServerResultActivity activity = (EditServerResultActivity)target;
                new ShareHelper(activity).shareFile(path, activity.isVideoMode(), null,
                        activity.getString(
                                R.string.app_not_installed),
                        null);
                // In video mode a further runnable runs after the share call.
                if (activity.isVideoMode()) {
                    new androidx.core.widget.d_2(activity, 14).run();
                }
                CompletionReport.reportSystemShare(editState.homeToon);
                break;
        }
    }

    @Override
    public void onConfirm() {
        ResultActivity resultActivity = (ResultActivity)target;
        ResultActivity.showRateUsDialog(resultActivity);
    }

    @Override
    public void onResult(boolean isAllGranted) {
        AlbumAddActivity albumAddActivity = (AlbumAddActivity) target;

        // Folders are reloaded in the background whatever the result; a denial also shows a dialog
        // with cancel and settings buttons.
        ThreadUtils.runBackground(new FolderLoadTask(albumAddActivity, 1));
        if (!isAllGranted) {
            ConfirmDialog confirmDialog = new ConfirmDialog(albumAddActivity);
            confirmDialog.message = albumAddActivity.getString(R.string.please_go_to_the_settings);
            // hasMessage mirrors whether the message string was resolved.
            confirmDialog.hasMessage = confirmDialog.message != null;
            confirmDialog.setNegativeButton(albumAddActivity.getString(R.string.cancel), new CancelDialogListener());
            confirmDialog.setPositiveButton(albumAddActivity.getString(R.string.Settings), new AlbumAddItemListener(albumAddActivity));
            confirmDialog.show();
        }
    }

    @Override
    public void onButtonClick(ActivityDialog dialog, int code) {
        switch (type) {
            case 7:
                FaceRecognitionActivity faceRecognitionActivity = (FaceRecognitionActivity) target;
                dialog.dismiss();
                faceRecognitionActivity.finish();
                break;
            case 9:
                SaveAbortPrompt promptHost = (SaveAbortPrompt) target;
                ActivityDialog shownDialog = promptHost.dialog;
                // Clearing promptHost.dialog after dismissing makes a second click do nothing.
                if (shownDialog != null) {
                    shownDialog.dismiss();
                    promptHost.dialog = null;
                }
                break;
            default:
                ((FaceRetouchActivity)target).aiCorrectDialog.dismiss();
                break;
        }
    }

    @Override
    public Object execute() {
        ((UploadContext) this.target).metricsStore.resetMetrics();
        return null;
    }

}
