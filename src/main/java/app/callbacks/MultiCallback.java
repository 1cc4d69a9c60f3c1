/*
 * One class implements eight callback interfaces, and each callback method casts the owner to the
 * type its own caller supplies. An instance is therefore meaningful only for the interface it was
 * created for. then copies a finished Task's result or exception into a TaskCompletionSource.
 * onButtonClick is the only method that reads kind, and it chooses between resetting the add-all
 * edit screen and restarting a cartoon task. The one-argument onCallback shares an add result and,
 * for videos, runs InitRunnable kind 1 to log the share, while the two-argument onCallback passes
 * a path and code to a VideoMorphTask.
 */
package app.callbacks;

import analytics.AnalyticsTracker;
import app.cache.CacheManager;
import app.cartoon.task.CartoonTask;
import crashlytics.report.TaskAwaiter;
import dialog.ActivityDialog;
import dialog.MessageDialog;
import callbacks.DismissListener;
import app.manager.HomeCartoonSelection;
import app.fenvinia.ShareHelper;
import app.prefs2.PrefsStore;
import app.report.CompletionReport;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Continuation;
import app.ui.ItemListHolder;
import app.util.AppPrefs;
import app.ads3.Callback;

import com.garviria.filterset.adapter.ModuleFSGlitchAdapter;
import com.calvinia.face.app.R;
import com.calvinia.face.app.feature.add.AddAllEditActivity;
import com.calvinia.face.app.feature.add.AddResultActivity;
import com.calvinia.face.app.feature.base.BaseAdapter;
import com.calvinia.face.app.feature.editserver.EditServerResultActivity;
import com.calvinia.face.app.feature.editserver.video.network.VideoMorphTask;
import com.calvinia.face.app.feature.home.HomeToonItem;
import com.calvinia.face.app.feature.home.homeview.banner.LoopBannerController;
import com.calvinia.face.app.feature.result.ResultActivity;

import java.util.concurrent.ExecutorService;

import prilaren.com.pack.bean.CartoonCallback;

public final class MultiCallback implements Continuation, Callback, ActivityDialog.DialogCallback, DismissListener,
        ModuleFSGlitchAdapter.GlitchClickListener, CartoonCallback, BaseAdapter.ItemClickListener, MessageDialog.Listener {

    /**
     * Read only by onButtonClick. 3 resets the edit screen, and any other value restarts a cartoon
     * task.
     */
    public final int kind;
    public final Object owner;

    public MultiCallback(Object owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public Object then(Task task) {
        TaskCompletionSource tcs = (TaskCompletionSource) owner;
        ExecutorService executor = TaskAwaiter.continuationExecutor;
        // A task that is unsuccessful and has no exception leaves the source unset, so its Task
        // does not complete from here.
        if (task.isSuccessful()) {
            tcs.setResult(task.getResult());
        } else if (task.getException() != null) {
            tcs.setException(task.getException());
        }
        return null;
    }

    @Override
    public void onConfirm() {
        EditServerResultActivity target = (EditServerResultActivity) owner;
        int defaultIndex = EditServerResultActivity.DEFAULT_INDEX;
        target.getClass();
        ResultActivity.showRateUsDialog(target);
    }

    @Override
    public void onDismiss() {
        Callback callback = (Callback) owner;
        PrefsStore prefs = AppPrefs.store;
        // Always reports TRUE to the owner callback, however the dismissal happened.
        callback.onCallback(Boolean.TRUE);
    }

    @Override
    public void onItemClick(int position, Object payload) {
        LoopBannerController controller = (LoopBannerController) owner;
        HomeToonItem item = (HomeToonItem) payload;
        LoopBannerController.onIconClick(controller, position, item);
    }

    @Override
    public void onButtonClick(ActivityDialog dialog, int button) {
        switch (kind) {
            case 3:
                AddAllEditActivity addAllEditActivity = (AddAllEditActivity) owner;
                int defaultFlag = AddAllEditActivity.DEFAULT_FLAG;
                addAllEditActivity.getClass();
                // The dialog is closed first, then the image is reloaded from originalPath and the
                // reset button is deselected.
                dialog.dismiss();
                String originalPath = addAllEditActivity.pathParam.originalPath;
                addAllEditActivity.loadImage(originalPath);
                addAllEditActivity.binding.ivReset.setSelected(false);
                // The shared cache and item list singletons are reset as well: caching is
                // re-enabled, caches are cleared, and the selection returns to index 0, so the
                // screen starts over from the original image.
                CacheManager cacheManager = CacheManager.instance;
                cacheManager.cacheEnabled = true;
                cacheManager.verbose = false;
                cacheManager.clearCaches();
                ItemListHolder itemListHolder = ItemListHolder.instance;
                itemListHolder.selectedIndex = 0;
                itemListHolder.items.clear();
                AnalyticsTracker.logEvent("加号一级编辑页_确认重置", "1.2");
                return;
            default:
                CartoonTask cartoonTask = (CartoonTask) owner;
                cartoonTask.getClass();
                dialog.dismiss();
                cartoonTask.taskInfo.status = 1;
                cartoonTask.changeProgress(600, 100, 790);
                cartoonTask.startHandler();
                return;
        }
    }

    @Override
    public void onCallback(Object o) {
        AddResultActivity target = (AddResultActivity) owner;
        String path = (String) o;
        int defaultIndex = AddResultActivity.DEFAULT_INDEX;
        target.getClass();
        ShareHelper shareHelper = new ShareHelper(target);
        // The second argument is true only outside photo mode, which matches the InitRunnable
        // below that logs only video shares.
        shareHelper.shareFile(path, !target.photoMode, null, target.getString(R.string.app_not_installed), null);
        InitRunnable initRunnable = !target.photoMode ? new InitRunnable(1) : null;
        if (initRunnable != null) {
            initRunnable.run();
        }
        // The share is reported against the current home toon selection in both modes.
        CompletionReport.reportSystemShare(HomeCartoonSelection.instance.homeToon);
    }

    @Override
    public void onCallback(Object o, int code) {
        VideoMorphTask target = (VideoMorphTask) owner;
        String path = (String) o;
        // The path and code are passed to the task unchanged, including a null path.
        target.onResultPath(path, code);
    }
}
