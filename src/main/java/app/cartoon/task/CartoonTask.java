/*
 * Drives one cartoon-style edit of an image through to a delivered result. startHandler picks a
 * path by taskInfo.type: an age runner for -1 and -2, a local distill when the group supports it,
 * or a server round trip that processNextStep steps through taskInfo.status 1 (upload), 2
 * (commit), 3 (download) and 8 (postResult). The static steps pass image paths through
 * taskInfo.errorMessage: distillImage writes it, and startEnhance and markResultReady read it.
 * Failures go through handleFailure with codes 4 (upload), 5 (commit) and 9 (download).
 * requestCancel sets a flag that processNextStep, postResult and the later result steps check
 * before acting.
 */
package app.cartoon.task;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.ViewGroup;

import com.alrilin.gl.filters.base.TaskRunnable;
import com.calvinia.face.app.App;
import com.calvinia.face.app.R;

import app.cartoon.ArtBreederTaskRunner;
import app.cartoon.ServerTaskCallback;
import app.callback.MultiCallback;
import app.editresult.ResultPathParam;
import app.editserver.net.TaskRecord;
import app.editserver.net.TaskUploader;
import app.effects.CartoonDistillUtil;
import app.effects.CartoonManager;
import app.effects.KoloroRenderer;
import enhance.EnhanceEngine;
import app.fenvinia.BitmapUtils2;
import app.fenvinia.DownloadManager;
import app.fenvinia.FileUtils;
import app.fenvinia.MemoryUtils;
import app.export.UiTaskRunnable;
import app.prefs.PrefsManager;
import app.ui.ItemListHolder;
import app.ui.widget.AppAlertView;
import app.util.AppUtils;
import app.util3.ThreadUtil;
import prilaren.com.pack.bean.CartoonCallback;
import prilaren.com.pack.bean.CartoonGroup;
import prilaren.com.pack.bean.koloro.KoloroParam;
import vision.Segmenter;

import java.io.File;
import java.io.Serializable;

public final class CartoonTask implements Serializable {
    private int enterType;
    String sourcePath, imagePath;
    private String filepath;
    /**
     * Remote URL of an upload already done. When set, init skips the cache copy and startHandler
     * skips the upload step, except for type 200.
     */
    private String uploadFile;
    /**
     * Built on the first age-path start and kept, so later starts only call processTask again.
     */
    private ArtBreederTaskRunner ageTask;
    private boolean isFullModel;
    /**
     * Passed to commitFullTask; it is set from setFullModel's downloadAttempts argument.
     */
    private int backType;
    private int index;
    private int commitMode;
    private boolean isCancelTask;
    /**
     * Holds the step state: status selects the next action in processNextStep, and errorMessage
     * carries a local result file path between steps.
     */
    public transient TaskRecord taskInfo;
    private boolean isInPayModel;
    private ViewGroup errorShowParentView;
    public boolean hasStartHandler = false;
    public transient ServerTaskCallback taskCallback;
    private CartoonGroup cartoonGroup;
    public boolean isFailure = false, isTaskUploaded = false, isTaskProcessed = false, isTaskFinished = false;
    /**
     * Set when a failure arrives while the callback reports cancelled, so checkShowServerDialog
     * can replay it later.
     */
    public boolean isPopUploadDialog = false, isPopCommitDialog = false, isPopDownloadDialog = false;
    /**
     * Marks how far result handling got: 1 in postResult, 2 and 3 in startEnhance, 5 to 7 in
     * enhanceBitmap.
     */
    public int debugTaskResultCode = 0;
    public String debugTaskName;
    public int taskState;
    public final transient Context context;

    public CartoonTask(Context context) {
        this.context = context;
    }

    /**
     * Must run before setFullModel, because it replaces taskInfo with a new record and
     * setFullModel writes into taskInfo.type.
     */
    public void init(String sourcePath, String imagePath, ServerTaskCallback callback) {
        this.sourcePath = sourcePath;
        this.imagePath = imagePath;
        this.taskCallback = callback;
        this.taskInfo = new TaskRecord();
        // Without a prior upload, the image is copied into a cache and that copy's path becomes
        // the taskId, which processNextStep uploads at status 1.
        if (this.uploadFile == null) {
            filepath = AppUtils.copyToNegateCache(imagePath);
            taskInfo.status = 1;
            this.taskInfo.taskId = this.filepath;
        }
    }


    public void setEnterType(int enterType, ViewGroup parentView) {
        this.enterType = enterType;
        errorShowParentView = parentView;
    }

    /**
     * Resolves the cartoon group from tt and records tt as the task type. commitMode 1 later
     * selects commitFullTask over commitTask.
     */
    public void setFullModel(boolean needFull, int tt, int downloadAttempts, int commitMode) {
        isFullModel = needFull;
        cartoonGroup = CartoonManager.INSTANCE.findGroupByType(tt);
        taskInfo.type = tt;
        backType = downloadAttempts;
        this.commitMode = commitMode;
    }

    public void setInPayModel(boolean is) {
        isInPayModel = is;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void changeProgress(int start, int total_len, int speed) {
        if (taskCallback != null) {
            taskCallback.onProgress(start, total_len, speed);
        }
    }

    public void setName(String debugTaskName) {
        this.debugTaskName = debugTaskName;
    }

    public void startHandler() {
        hasStartHandler = true;
        isFailure = false;
        switch (taskInfo.type) {
            // types -1 and -2 run through the age task runner
            case -1:
            case -2:
                // Time handed to the age task: group 100024 gives 80, group 100025 gives 10, and
                // any other group gives 50.
                final int time;
                switch (cartoonGroup.groupId) {
                    case 100024:
                        time = 80;
                        break;
                    case 100025:
                        time = 10;
                        break;
                    default:
                        time = 50;
                        break;
                }
                // A runner from an earlier start is simply run again. The first start builds one
                // in mode 1 with the error container and hands the rest to a background
                // DispatchTask with the chosen time.
                if (ageTask != null) {
                    this.ageTask.processTask();
                } else {
                    ArtBreederTaskRunner task = new ArtBreederTaskRunner(context);
                    ageTask = task;
                    task.mode = 1;
                    task.container = errorShowParentView;
                    ThreadUtil.runInBackground(new DispatchTask(this, time, 0));
                }
                break;
            // Types 2 and 3 take no action here.
            case 2:
            case 3:
                break;
            default:
                // Takes the server round trip when the full model is wanted or the group has no
                // usable distill.
                if (isFullModel ||
                        !CartoonDistillUtil.hasDistill(cartoonGroup) || !CartoonDistillUtil.isDistillAvailable(cartoonGroup)) {
                    // A cached upload URL lets the chain start at the commit step (status 2). Type
                    // 200 is excluded because its uploads are never cached.
                    if (uploadFile != null && taskInfo.type != 200) {
                        taskInfo.status = 2;
                        taskInfo.imageUrl = uploadFile;
                        changeProgress(330, 100, 600);
                    }

                    processNextStep();
                } else {
                    // Local distill path: status and flags are set as if the upload were done
                    // before the background job starts. Any throw posts JobTask with 0 on the main
                    // thread.
                    try {
                        changeProgress(330, 100, 490);
                        taskInfo.status = 2;
                        isTaskUploaded = true;
                        isTaskProcessed = false;
                        isTaskFinished = false;
                        ThreadUtil.runInBackground(new androidx.core.widget.d_2(this, 10));
                    } catch (Throwable e) {
                        e.printStackTrace();
                        ThreadUtil.runOnMainThread(new JobTask(this, 0));
                    }
                }
                isFaceRecognitionPage();
                break;
        }
    }

    /**
     * Records code 1 and, unless cancelled, starts a background job chosen by isFullModel.
     */
    public void postResult() {
        debugTaskResultCode = 1;
        if (isCancelTask) {
            return;
        }
        if (isFullModel) {
            ThreadUtil.runInBackground(new androidx.core.widget.b_2(this, 4));
        } else {
            ThreadUtil.runInBackground(new androidx.core.widget.c(this, 9));
        }
    }


    /**
     * Each case starts one async operation whose callback sets the next status and calls back in,
     * so a full run goes 1, 2, 3, then 8. Any other status does nothing. The cancel check only
     * stops the chain at the next step; it does not stop a request already running.
     */
    public void processNextStep() {
        if (isCancelTask) {
            return;
        }
        final TaskUploader manager = TaskUploader.InstanceHolder.instance;
        switch (taskInfo.status) {
            case 1:
                isTaskUploaded = false;
                isTaskProcessed = false;
                isTaskFinished = false;
                String path = taskInfo.taskId;
                CartoonCallback callback = new CartoonCallback() {
                    @Override
                    public void onCallback(Object resultCode, int state) {
                        String result = (String) resultCode;
                        // On success the URL becomes the commit input. Caching it in uploadFile
                        // (except for type 200) lets a restarted handler skip the upload.
                        if (state == 1) {
                            taskInfo.status = 2;
                            taskInfo.imageUrl = result;
                            if (taskInfo.type != 200) {
                                uploadFile = result;
                            }
                            processNextStep();
                            ThreadUtil.runOnMainThread(new UiTaskRunnable(CartoonTask.this, 7));
                        } else {
                            handleFailure(4);
                        }
                    }
                };
                TaskUploader.uploadImage(path, new UploadListener(this, callback));
                break;
            case 2:
                String imageUrl = taskInfo.imageUrl;
                CartoonCallback callback1 = (resultCode, state) -> {
                    String result = (String) resultCode;
                    if (state == 1) {
                        taskInfo.status = 3;
                        taskInfo.resultUrl = result;
                        processNextStep();
                    } else {
                        handleFailure(5);
                    }
                };
                // commitMode 1 sends the full commit with backType; any other mode uses the plain
                // commit.
                if (this.commitMode == 1) {
                    manager.commitFullTask(imageUrl, taskInfo.type, backType, new CommitListener(this, callback1));
                } else {
                    manager.commitTask(imageUrl, taskInfo.type, new RetryCommitListener(this, callback1));
                }
                break;
            case 3:
                // The ternary ends before the concatenation. So with no external cache the bare
                // internal cache dir is used, while an external dir X becomes X/picture.
                String cacheDir = App.instance.getExternalCacheDir() == null ? App.instance.getCacheDir().getAbsolutePath() : App.instance.getExternalCacheDir().getAbsolutePath() + "/picture";
                String resultUrl = taskInfo.resultUrl;
                CartoonCallback callback2 = (resultCode, state) -> {
                    String result = (String) resultCode;
                    if (state == 1) {
                        // The downloaded file's path goes into errorMessage, where the result
                        // steps read it.
                        taskInfo.status = 8;
                        taskInfo.errorMessage = result;
                        processNextStep();
                    } else {
                        handleFailure(9);
                    }
                };
                DownloadManager.getInstance().download(resultUrl, cacheDir, new DownloadListener(this, callback2));
                break;
            case 8:
                postResult();
                break;
        }
    }

    /**
     * Records the code in taskState. On the face recognition page (enterType 1) it shows the
     * server view; otherwise it posts a main-thread runnable with the code. Either way it does
     * nothing without a callback.
     */
    public void handleFailure(int state) {
        isFailure = true;
        taskState = state;
        if (isFaceRecognitionPage()) {
            showServerView(state);
        } else {
            if (taskCallback == null) {
                return;
            }
            ThreadUtil.runOnMainThread(new TaskRunnable(this, state, 3));
        }
    }

    public void showServerView(int state) {
        if (taskCallback == null) {
            return;
        }
        ThreadUtil.runOnMainThread(new EditServerTask(this, state, 0));
    }


    /**
     * Lets dialog text be built without a context; returns an empty string when none is set.
     */
    public String getStringOrEmpty(int id) {
        if (context == null) {
            return "";
        }
        return context.getString(id);
    }

    /**
     * Replays only the first deferred failure flagged by showErrorDialog, checked in the order
     * upload, commit, download.
     */
    public void checkShowServerDialog() {
        if (isPopUploadDialog) {
            handleFailure(4);
        } else if (isPopCommitDialog) {
            handleFailure(5);
        } else if (isPopDownloadDialog) {
            handleFailure(9);
        }
    }

    /**
     * Runs on the calling thread and reports on the main thread. It posts JobTask with 0 when the
     * source cannot be decoded or distilled, and with 1 after the distilled bitmap is saved as PNG
     * and its path is stored in errorMessage.
     */
    public static void distillImage(CartoonTask task) {
        Bitmap bitmap = BitmapFactory.decodeFile(task.imagePath);
        if (bitmap == null) {
            ThreadUtil.runOnMainThread(new JobTask(task, 0));
            return;
        }
        Bitmap newBitmap = CartoonDistillUtil.distillCartoon(task.cartoonGroup, bitmap);
        if (newBitmap == null) {
            ThreadUtil.runOnMainThread(new JobTask(task, 0));
            return;
        }
        String path = BitmapUtils2.createCachePath("") + "server_image_distill.raw";
        bitmap.recycle();
        BitmapUtils2.saveAsPng(newBitmap, path);
        newBitmap.recycle();
        task.taskInfo.errorMessage = path;
        ThreadUtil.runOnMainThread(new JobTask(task, 1));
    }

    /**
     * Decodes the image at errorMessage. A group with enhanceModelType 0, or a device with at most
     * 4 GB total memory, goes straight to enhanceBitmap; a 6 GB device with a nonzero model type
     * runs the engine instead, with denoise only when enhanceDeNoise is 1.
     */
    public static void startEnhance(CartoonTask task) {
        task.debugTaskResultCode = 2;
        Bitmap bitmap = BitmapFactory.decodeFile(task.taskInfo.errorMessage);
        if (bitmap == null) {
            ThreadUtil.runOnMainThread(new JobTask(task, 0));
        } else {
            task.debugTaskResultCode = 3;
            CartoonGroup group = task.cartoonGroup;
            int modelType = group.enhanceModelType;
            if (modelType != 0) {
                if (MemoryUtils.getTotalMemoryGb() <= 4) {
                    task.enhanceBitmap(bitmap);
                } else {
                    boolean needDeNoise = (task.cartoonGroup.enhanceDeNoise == 1);
                    EnhanceEngine.instance.enhance(modelType, needDeNoise, bitmap,
                            new EnhanceResultHandler(task, bitmap));
                }
            } else {
                task.enhanceBitmap(bitmap);
            }
        }
    }

    /**
     * Saves the input to a new image path and segments it. It then saves the segment under segPath
     * and passes it to KoloroRenderer with halved parameters, and HumanSegCallback continues from
     * there.
     */
    public void enhanceBitmap(Bitmap host) {
        debugTaskResultCode = 5;
        if (isCancelTask) return;
        enhancePath = FileUtils.newImagePath();
        BitmapUtils2.saveAsPng(host, enhancePath);
        CartoonGroup group = cartoonGroup;
        Bitmap scaledHost;
        // Segment mode: segType 2, or at most 3 GB memory, uses 2. segType 1 uses 1 when the
        // object model file exists, and any other type uses 11 when the cartoon model exists; both
        // fall back to 2. For example, segType 0 on a 6 GB device with the cartoon model present
        // uses 11.
        if (group.segType != 2 && !(MemoryUtils.getTotalMemoryGb() <= 3)) {
            if (group.segType == 1) {
                if (new File(Segmenter.resolveModelPath(Segmenter.OBJ_MODEL_PATH)).exists()) {
                    scaledHost = Segmenter.instance.segment(1, host);
                } else {
                    scaledHost = Segmenter.instance.segment(2, host);
                }
            } else {
                if (new File(Segmenter.resolveModelPath(Segmenter.CARTOON_MODEL_PATH)).exists()) {
                    scaledHost = Segmenter.instance.segment(11, host);
                } else {
                    scaledHost = Segmenter.instance.segment(2, host);
                }
            }
        } else {
            scaledHost = Segmenter.instance.segment(2, host);
        }
        int enhanceDeNoise = group.enhanceDeNoise;


        // A failed segmentation posts JobTask with 0 on the main thread.
        if (scaledHost == null) {
            ThreadUtil.runOnMainThread(new JobTask(this, 0));
        } else {
            int targetWidth = scaledHost.getWidth();
            // Cancel is checked again after segmentation, so a cancelled task writes no segment
            // file and starts no rendering.
            if (isCancelTask) return;
            debugTaskResultCode = 6;
            KoloroParam param = KoloroRenderer.halveParam(cartoonGroup.koloroParam);
            segPath = BitmapUtils2.createCachePath("human") + "_1";
            BitmapUtils2.saveAsPng(scaledHost, segPath);
            debugTaskResultCode = 7;
            KoloroRenderer.applyKoloro(param, scaledHost, new HumanSegCallback(this, scaledHost));
        }
    }

    /**
     * Builds the result from sourcePath and the path in errorMessage, sets status 11 and keeps the
     * result in pathParam so notifyResult can deliver it again. onSuccess fires only when a
     * callback exists and the task is not cancelled.
     */
    public static void markResultReady(CartoonTask task) {
        task.taskInfo.status = 11;
        BitmapFactory.decodeFile(task.taskInfo.errorMessage);
        ResultPathParam param = new ResultPathParam();
        param.sourcePath = task.sourcePath;
        param.resultForServerPath =
                task.taskInfo.errorMessage;
        task.pathParam = param;
        ServerTaskCallback callback = task.taskCallback;
        if (callback == null) return;
        if (!task.isCancelTask) callback.onSuccess(param);
    }

    /**
     * Sets the deletePhotos pref to 1 even when nothing is delivered, then re-sends the stored
     * pathParam if both it and sourcePath exist.
     */
    public static void notifyResult(CartoonTask task) {
        if (task.isCancelTask) {
            return;
        }
        PrefsManager.getInstance().store.putInt("deletePhotos", 1);
        ResultPathParam param = task.pathParam;
        if (param != null && task.sourcePath != null) {
            ServerTaskCallback callback = task.taskCallback;
            if (callback != null) {
                callback.onSuccess(param);
            }
        }
    }

    /**
     * Needs ageTask already built by startHandler. Results come back through AgeTaskCallback,
     * which ends in postResult.
     */
    public static void startAgeTask(CartoonTask task, int time) {
        task.ageTask.start(task.imagePath, time, new AgeTaskCallback(task));
        task.ageTask.processTask();
    }

    /**
     * Unless cancelled, jumps straight to status 8 with every flag set, reports final progress and
     * posts the result.
     */
    public static void markFinished(CartoonTask task) {
        if (task.isCancelTask) {
            return;
        }
        task.taskInfo.status = 8;
        task.isTaskUploaded = true;
        task.isTaskProcessed = true;
        task.isTaskFinished = true;
        task.changeProgress(500, 100, 890);
        task.postResult();
    }

    /**
     * Expects taskCallback to be set, and does nothing once the activity is gone. If the callback
     * reports cancelled, the matching isPop flag is set for checkShowServerDialog instead. In pay
     * mode nothing is shown; otherwise the dialog appears only when ItemListHolder's count equals
     * this task's index.
     */
    public static void showErrorDialog(CartoonTask task, int state) {
        if (task.taskCallback.isActivityGone()) return;
        boolean isCance = task.taskCallback.isCancelled();
        Context ctx = task.context;
        switch (state) {
            case 4:
                if (isCance) {
                    task.isPopUploadDialog = true;
                    break;
                }
                if (task.isInPayModel) {
                    break;
                }
                if (ItemListHolder.instance.count == task.index) {
                    AppAlertView alert = new AppAlertView(ctx);
                    alert.setMessage(task.getStringOrEmpty(R.string.please_check_your_network));
                    alert.setTitle(task.getStringOrEmpty(R.string.failed_to_upload));
                    // On the face recognition page the exit button is left out, so only try again
                    // remains.
                    alert.setPositive(task.isFaceRecognitionPage() ? null : task.getStringOrEmpty(R.string.exit), task.isFaceRecognitionPage() ? null : new MultiCallback(task, 5));
                    alert.setNegative(task.getStringOrEmpty(R.string.try_again), new MaskDialogListener(task));
                    alert.show(task.errorShowParentView);
                }
                break;
            case 5:
            // Code 6 shows the same server-error dialog as commit failure code 5.
            case 6:
                if (isCance) {
                    task.isPopCommitDialog = true;
                    break;
                }
                if (task.isInPayModel) {
                    break;
                }
                if (ItemListHolder.instance.count == task.index) {
                    AppAlertView alert = new AppAlertView(ctx);
                    alert.setMessage(task.getStringOrEmpty(R.string.server_processing_failed));
                    alert.setTitle(task.getStringOrEmpty(R.string.server_error));
                    alert.setPositive(task.isFaceRecognitionPage() ? null : task.getStringOrEmpty(R.string.exit), task.isFaceRecognitionPage() ? null : new ResumeDialogListener(task));
                    alert.setNegative(task.getStringOrEmpty(R.string.try_again), new RetryDialogListener(task));
                    alert.show(task.errorShowParentView);
                }
                break;
            case 9:
                if (isCance) {
                    task.isPopDownloadDialog = true;
                    break;
                }
                if (task.isInPayModel) {
                    break;
                }
                if (ItemListHolder.instance.count == task.index) {
                    AppAlertView alert = new AppAlertView(ctx);
                    alert.setMessage(task.getStringOrEmpty(R.string.processing_completed_please));
                    alert.setTitle(task.getStringOrEmpty(R.string.failed_to_download));
                    alert.setPositive(task.isFaceRecognitionPage() ? null : task.getStringOrEmpty(R.string.exit), task.isFaceRecognitionPage() ? null : new SkipDialogListener(task));
                    alert.setNegative(task.getStringOrEmpty(R.string.try_again), new DiscardDialogListener(task));
                    alert.show(task.errorShowParentView);
                }
                break;
            default:
                break;
        }
    }

    public boolean isFaceRecognitionPage() {
        if (enterType == 1) {
            return true;
        }
        return false;
    }

    public String getSourcePath() {
        return sourcePath;
    }

    public String getUploadFile() {
        return uploadFile;
    }

    public TaskRecord getTask() {
        return taskInfo;
    }

    public String getImagePath() {
        return imagePath;
    }

    /**
     * The bitmap last passed to enhanceBitmap, saved as PNG.
     */
    String enhancePath;
    /** The segmented person of the last enhanceBitmap, saved as PNG. */
    String segPath;
    /**
     * Built by markResultReady and read by notifyResult and getResultParams.
     */
    ResultPathParam pathParam;

    public void setUploadFile(String path) {
        uploadFile = path;
    }

    /**
     * Unlike setFullModel, this works before init: the type is written only if taskInfo exists,
     * but the group is always re-resolved.
     */
    public void setTaskTT(int tt) {
        if (taskInfo != null) {
            taskInfo.type = tt;
        }
        cartoonGroup = CartoonManager.INSTANCE.findGroupByType(tt);
    }


    public ResultPathParam getResultParams() {
        return pathParam;
    }

    /**
     * Only sets the flag. Running requests still complete, and their callbacks stop at the next
     * cancel check.
     */
    public void requestCancel() {
        isCancelTask = true;
    }
}
