/*
 * One class implementing many callback interfaces, where target is cast to whatever object the
 * invoked callback needs and type chooses a branch only in onClick and onButtonClick. Its roles
 * cover alert buttons, recording dropped events from a cursor, deferred log listeners, album
 * reloads, home banner taps that request media permission and fetch a model file, upload results
 * that advance a server task, metrics loading, SKU lists wrapped as ProductInfo, exit
 * confirmations and task-completion relays. Callers must pair target and type with the method they
 * will call, because a mismatch throws ClassCastException.
 */
package app.callback;

import android.database.Cursor;
import android.os.Build;

import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.g_2;
import com.android.billingclient.api.AppHelper;
import com.calvinia.face.app.feature.album.AlbumActivity;
import com.calvinia.face.app.feature.album.facerecognition.FaceRecognitionActivity;
import com.calvinia.face.app.feature.base.BaseActivity;
import com.calvinia.face.app.feature.base.BaseAdapter;
import com.calvinia.face.app.feature.editserver.editrender.EditServerActivity;
import com.calvinia.face.app.feature.editserver.video.network.ABServerTask;
import com.calvinia.face.app.feature.home.HomeToonItem;
import com.calvinia.face.app.feature.home.homeview.BaseHomeView;
import com.calvinia.face.app.feature.home.homeview.banner.base.HomeViewBannerBase;
import com.calvinia.face.app.feature.purchase.PurchaseActivity;

import album.controls.SettingsOpenListener;

import app.billing.ProductInfo;
import app.billing.ProductsCallback;
import app.cartoon.ArtBreederTaskRunner;
import app.download.DownloadHelper;
import app.home.HomeToonClickRunnable;
import app.home.HomeToonPermissionCallback;
import app.home.HomeViewListener;
import app.home.ModelDownloadTask;
import app.permission.PermissionRequester;
import app.fenvinia.FenviNiaLoader;
import app.ui.widget.AppAlertView;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import dialog.ActivityDialog;

import events.DroppedEvent;

import logging.DisabledLogSource;
import logging.LogListener;
import logging.LogSource;

import logproxy.DeferredLogSource;

import persistence.ListenerHost;
import persistence.MetricsStore;

import reload.ReloadCallback;

import analytics.AnalyticsTracker;

import transaction.TransactionRunner;

import app.cartoon.task.CartoonTask;

import vision.DownloadResultListener;
import vision.Segmenter;

import java.io.File;
import java.util.ArrayList;

/**
 * Shared callback whose behaviour is selected by {@code type}.
 */
public final class MultiCallback implements TransactionRunner.Work, ListenerHost.Function,
        LogSource,
        Continuation,
        AppAlertView.AlertAction, ReloadCallback,
        ActivityDialog.DialogCallback,
        ArtBreederTaskRunner.ResultListener,
        BaseAdapter.ItemClickListener {

    /**
     * Object the callbacks act on; the class it must have depends on which method runs.
     */
    public final Object target;
    /**
     * Branch selector: 5 in onClick and 7 in onButtonClick; any other value takes the default
     * branch.
     */
    public final int type;

    public MultiCallback(Object target, int type) {
        this.target = target;
        this.type = type;
    }

    @Override
    public void onClick(AppAlertView widget) {
        // Type 5 treats target as a CartoonTask and reports status 0 to its callback after
        // dismissing; otherwise target is a Runnable that may be null.
        switch (type) {
            case 5:
                CartoonTask cartoonTask = (CartoonTask)target;
                widget.dismiss();
                cartoonTask.taskCallback.onStatusChange(0);
                break;
            default:
                Runnable runnable = (Runnable)target;
                widget.dismiss();
                if (runnable != null) {
                    runnable.run();
                }
                break;
        }
    }

    @Override
    public Object apply(Object object) {
        ListenerHost dao = (ListenerHost)target;
        Cursor cursor = (Cursor)object;
        // Every remaining row gives an int id in column 0 and a string in column 1, and each is
        // recorded as dropped because the message is too old.
        while (cursor.moveToNext()) {
            int id = cursor.getInt(0);
            String param = cursor.getString(1);
            dao.recordDropped(id, DroppedEvent.Reason.MESSAGE_TOO_OLD, param);
        }
        return null;
    }

    @Override
    public void onListenerAdded(LogListener listener) {
        DeferredLogSource deferredSource = (DeferredLogSource)target;
        // While the source is still a DisabledLogSource the listener is also queued in
        // pendingListeners; in every case it is then passed to the current source, all under the
        // source's lock.
        synchronized(deferredSource) {
            if (deferredSource.source instanceof DisabledLogSource) {
                deferredSource.pendingListeners.add(listener);
            }
            deferredSource.source.onListenerAdded(listener);
            return;
        }
    }

    @Override
    public void onReload() {
        AlbumActivity albumActivity = (AlbumActivity)target;
        // Load more on the face tab: the batch flag is cleared so the scan goes on, and the next
        // batch goes to this activity's listener.
        FenviNiaLoader.batchPending = false;
        FenviNiaLoader.start(new SettingsOpenListener(albumActivity));
    }

    @Override
    public void onItemClick(int position, Object data) {
        // The target is a HomeViewBannerBase held as its BaseHomeView supertype, and its listener
        // must be a HomeViewListener for the cast below to succeed.
        BaseHomeView bannerListener = (HomeViewBannerBase) target;
        HomeToonItem dataItem = (HomeToonItem) data;
        BaseHomeView.Listener onBannerClickListener = bannerListener.listener;
        // Nothing happens without a listener, or when AppHelper.acceptTap() returns false.
        if (onBannerClickListener != null) {
            HomeViewListener homeViewListener = (HomeViewListener) onBannerClickListener;
            if (AppHelper.acceptTap()) {
                int toonType = dataItem.type;
                BaseActivity activity = homeViewListener.activity;
                // Toon type 99 opens the purchase screen instead of processing the item.
                if (toonType == 99) {
                    PurchaseActivity.startPurchaseActivity(3, activity, null);
                } else {
                    // The permission request asks for media image and video permissions on API 33
                    // and later, and external storage read and write below that; the requester is
                    // kept on the activity.
                    HomeToonClickRunnable clickRunnable = new HomeToonClickRunnable(homeViewListener, dataItem);
                    (activity.permissionHelper = new PermissionRequester(activity, new HomeToonPermissionCallback(homeViewListener, clickRunnable)))
                            .requestPermissions(Build.VERSION.SDK_INT >= 33
                                    ? new String[]{"android.permission.READ_MEDIA_IMAGES",
                                    "android.permission.READ_MEDIA_VIDEO"}
                                    : new String[]{"android.permission.READ_EXTERNAL_STORAGE",
                                    "android.permission.WRITE_EXTERNAL_STORAGE"});
                    // Separately from the permission result, the cartoon model is checked: if the
                    // file is already on disk the callback completes at once, otherwise the model
                    // is downloaded to the resolved path with the callback wrapped in a
                    // DownloadResultListener.
                    ModelDownloadTask toonCallback = new ModelDownloadTask(homeViewListener, dataItem);
                    String name = Segmenter.CARTOON_MODEL_PATH;
                    File source = new File(Segmenter.resolveModelPath(name));
                    if (source.exists()) {
                        toonCallback.onComplete();
                    } else {
                        DownloadHelper cacheManager = DownloadHelper.getInstance();
                        String modelDir = Segmenter.MACHINE_DIR;
                        // The same model URL is passed for both URL arguments.
                        cacheManager.download(AppHelper.modelUrl(modelDir + name), AppHelper.modelUrl(modelDir + name),
                                Segmenter.resolveModelPath(name), new DownloadResultListener(toonCallback));
                    }
                }
            }
        }
    }

    @Override
    public void onResult(String uploadUrl) {
        ArtBreederTaskRunner artBreederTaskRunner = (ArtBreederTaskRunner)this.target;
        ABServerTask abServerTask = artBreederTaskRunner.serverTask;
        // The URL and state 2 are set before processTask so the runner continues with the updated
        // task.
        abServerTask.realPhoto.uploadUrl = uploadUrl;
        abServerTask.taskState = 2;
        artBreederTaskRunner.processTask();
    }

    @Override
    public Object execute() {
        return ((MetricsStore)target).loadMetrics();
    }

    /**
     * A null target drops the result; a null list yields an empty product list, so the callback
     * never receives null products.
     */
    public void onSkuDetailsLoaded(g_2 billingResult, ArrayList list) {
        ProductsCallback resourceCallback = (ProductsCallback)target;
        if (resourceCallback != null) {
            ArrayList products = new ArrayList<>();
            if (list != null) {
                for (SkuDetails details : (ArrayList<SkuDetails>) list) {
                    products.add(new ProductInfo(details));
                }
            }
            resourceCallback.onProductDetailsResult(billingResult, products);
        }
    }

    @Override
    public void onButtonClick(ActivityDialog dialog, int position) {
        switch (type) {
            case 7:
                FaceRecognitionActivity faceRecognitionActivity = (FaceRecognitionActivity) target;
                // A running face-detect task is asked to cancel before the activity finishes.
                app.cartoon.CartoonTask faceDetectTask = faceRecognitionActivity.faceDetectCallback;
                if (faceDetectTask != null) faceDetectTask.requestCancel();
                dialog.dismiss();
                faceRecognitionActivity.finish();
                AnalyticsTracker.log("加载页_二次确认弹窗_退出", "1.0");
                break;
            default:
                EditServerActivity editServerActivity = (EditServerActivity) target;
                dialog.dismiss();
                editServerActivity.finish();
                AnalyticsTracker.log("编辑页_二次确认弹窗_退出", "1.0");
                break;
        }

    }

    @Override
    public Object then(Task task) {
        TaskCompletionSource taskCompletionSource = (TaskCompletionSource)this.target;
        // Copies the outcome into the completion source: the result on success, the exception if
        // one exists; a failed task with no exception leaves the source unset.
        if (task.isSuccessful()) {
            taskCompletionSource.setResult(task.getResult());
        } else if (task.getException() != null) {
            taskCompletionSource.setException(task.getException());
        }
        return null;
    }
}
