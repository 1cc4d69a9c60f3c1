/*
 * Runs one cartoon-effect job for an image and reports progress, success or failure to a
 * ServerTaskCallback. startHandler chooses one of three paths: the ArtBreeder runner for types -1
 * and -2, an on-device distilled model when CartoonDistillUtil reports one usable, or the server
 * chain in continueTask. That chain moves taskInfo.status from 1 (upload) to 2 (commit) to 3
 * (download) to 8 (done), and each success callback sets the next status and calls continueTask
 * again. The downloaded or distilled file path is kept in taskInfo.errorMessage, where
 * processImage reads it to enhance, segment and color the bitmap. Failures go through failTask to
 * showErrorDialog; while the listener reports cancelled, the dialogs are held back in the isPop
 * flags, and checkShowServerDialog replays them later.
 */
package app.cartoon;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.ViewGroup;

import com.alrilin.gl.filters.base.BufferActionRunnable;
import com.alrilin.gl.filters.base.MultiActionRunnable;
import com.calvinia.face.app.App;
import com.calvinia.face.app.R;

import app.cartoon.task.DispatchTask;
import app.callbacks.DispatchRunnable;
import app.callbacks.UiTaskRunnable;
import app.editresult.ResultPathParam;
import app.editserver.net.TaskRecord;
import app.editserver.net.ServerFileManager;
import app.editserver.net.TaskUploader;
import app.effects.CartoonDistillUtil;
import app.effects.CartoonManager;
import app.effects.KoloroRenderer;
import app.manager.HomeCartoonSelection;
import app.fenvinia.BitmapUtils2;
import app.fenvinia.DownloadManager;
import app.fenvinia.MemoryUtils;
import app.fenvinia.ThreadUtils;
import app.ui.widget.AppAlertView;

import analytics.AnalyticsTracker;

import java.io.File;
import java.io.Serializable;

import prilaren.com.pack.bean.CartoonCallback;
import prilaren.com.pack.bean.CartoonGroup;
import prilaren.com.pack.bean.koloro.KoloroParam;

import app.fenvinia.AppContextHolder;
import enhance.EnhanceEngine;

import app.prefs.PrefsManager;

import app.util.AppUtils;

import vision.Segmenter;

/**
 * 施加卡通效果的任务
 */
public final class CartoonTask implements Serializable, ServerStepHandler {
    /**
     * Transient, so a deserialized task has a null context; getStringOrEmpty returns "" in that
     * case instead of calling getString.
     */
    public final transient Context context;
    String sourcePath;
    String imagePath;
    ResultPathParam pathParam;
    private int enterType;
    /**
     * Parent that showErrorDialog passes to every AppAlertView.show, and that becomes the
     * ArtBreeder runner's container; both are set only through setEnterType.
     */
    private ViewGroup errorShowParentView;

    private CartoonGroup cartoonGroup;
    private ArtBreederTaskRunner ageTask;

    // 任务 记录信息
    public transient TaskRecord taskInfo;
    /**
     * Transient like taskInfo, so after deserialization it is null; changeProgress, failTask,
     * showServerView and deliverResult test it, but showErrorDialog calls it without a check.
     */
    public transient ServerTaskCallback listener;
    public boolean hasStartHandler = false;
    /**
     * Cleared at each startHandler call and set by failTask, except when failTask hands a type -1
     * failure to the ArtBreeder runner.
     */
    public boolean isFailure = false;
    private String filepath;
    /**
     * Set only by requestCancel; continueTask and finishTask return early once it is set, so the
     * chain stops at the next step and no finish callback fires.
     */
    private boolean isCancelTask;
    /**
     * Server URL of an uploaded image; when it is set before init and startHandler, the upload
     * step is skipped and the commit starts from this URL.
     */
    private String uploadFile;

    public CartoonTask(Context context) {
        this.context = context;
    }

    /**
     * Resolves a string resource, with "" as the result when the task has no context.
     */
    public final String getStringOrEmpty(int resId) {
        if (context == null) {
            return "";
        }
        return context.getString(resId);
    }

    /**
     * Must run before startHandler, because it creates the TaskRecord that every later step reads
     * and writes.
     */
    public void init(String sourcePath, String imagePath, CartoonGroup cg, ServerTaskCallback listener) {
        this.sourcePath = sourcePath;
        this.imagePath = imagePath;
        this.listener = listener;
        taskInfo = new TaskRecord();

        this.cartoonGroup = cg;
        taskInfo.type = cg.cartoonType;

        // Only when no earlier upload URL exists: the image is copied to a cache file and status 1
        // makes continueTask upload that copy, whose path doubles as the task id.
        if (uploadFile == null) {
            this.filepath = AppUtils.copyToNegateCache(imagePath);
            taskInfo.status = 1;
            taskInfo.taskId = filepath;
        }
    }

    public void setName(String debugTaskName) {
        this.debugTaskName = debugTaskName;
    }

    /**
     * enterType 1 counts as the face recognition page for isFaceRecognitionPage; enterType 0 and 1
     * also choose which analytics event set the step callbacks log.
     */
    public void setEnterType(int enterType, ViewGroup errorShowParentView) {
        this.enterType = enterType;
        this.errorShowParentView = errorShowParentView;
    }

    public boolean isFaceRecognitionPage() {
        return enterType == 1;
    }

    /**
     * Types -1 and -2 go to the ArtBreeder (age) runner. Other types either render offline with a
     * distilled model or run the server steps in continueTask.
     */
    public void startHandler() {
        // Marks a (re)start and clears the previous failure, so a retry begins with isFailure
        // false.
        hasStartHandler = true;
        isFailure = false;
        //ArtBreeder
        if (taskInfo.type == -1 || taskInfo.type == -2) {
            // The group id sets the int handed to BufferActionRunnable: 100024 gives 80, 100025
            // gives 10, and any other id gives 50.
            int groupId = cartoonGroup.groupId;
            int testTimeMillis = 10;
            if (groupId == 100024) {
                testTimeMillis = 80;
            } else if (groupId == 100025) {
                testTimeMillis = 10;
            } else {
                testTimeMillis = 50;
            }
            // A runner kept from an earlier start is reused through processTask; only the first
            // start creates and configures one, on a background thread.
            if (ageTask != null) {
                ageTask.processTask();
            } else {
                ageTask = new ArtBreederTaskRunner(context);
                ageTask.mode = 1;
                ageTask.container = errorShowParentView;
                ThreadUtils.runBackground(new BufferActionRunnable(this, testTimeMillis, 1));
            }
            return;
        }
        //如果支持蒸馏，且蒸馏模型存在，就用线下模型
        CartoonGroup group = cartoonGroup;
        // The offline path needs both checks to pass; if either fails, the server path below runs.
        boolean useOffline = CartoonDistillUtil.hasDistill(group) && CartoonDistillUtil.isDistillAvailable(group);
        //如果 使用线下蒸馏模型
        if (useOffline) {
            try {
                changeProgress(330, 100, 100 + 390);
                taskInfo.status = 2;

                // The offline path counts as already uploaded, so status 2 and these flags mirror
                // what a finished upload step would leave.
                isTaskUploaded = true;
                isTaskProcessed = false;
                isTaskFinished = false;
                ThreadUtils.runBackground(new androidx.core.widget.b_2(this, 10));
            } catch (Throwable throwable) {
                throwable.printStackTrace();
                // Any throwable while starting offline work is reported on the main thread through
                // UploadContext with 0, the same call the bitmap steps use on failure.
                ThreadUtils.runOnMain(new UploadContext(this, 0));
            }
            //埋点
            if (isFaceRecognitionPage()) {
                AnalyticsTracker.logEvent("加载页_使用蒸馏模型", "1.1");
            } else {
                AnalyticsTracker.logEvent("编辑页_使用蒸馏模型", "1.1");
            }
        } else {
            // With a known upload URL the upload is skipped by moving straight to status 2, so
            // continueTask begins with the commit.
            if (uploadFile != null) {
                taskInfo.status = 2;
                taskInfo.imageUrl = uploadFile;
                changeProgress(330, 100, 230 + 370);
            }

            // Without a stored URL the status is still the one init set, normally 1, so the chain
            // starts with the upload.
            continueTask();
            //埋点
            if (isFaceRecognitionPage()) {
                AnalyticsTracker.logEvent("加载页_使用线上模型", "1.1");
            } else {
                AnalyticsTracker.logEvent("编辑页_使用线上模型", "1.1");
            }
        }
    }

    /**
     * Step flags: the upload step clears all three, the offline start sets only the first, and
     * finishTask sets all three.
     */
    public boolean isTaskUploaded = false;
    public boolean isTaskProcessed = false;
    public boolean isTaskFinished = false;
    /**
     * Failure code last passed to failTask: 4 for upload, 5 for commit, 9 for download.
     */
    public int taskState;
    /**
     * Set by showErrorDialog when a dialog could not be shown because the listener reported
     * cancelled; checkShowServerDialog reads them.
     */
    public boolean isPopUploadDialog = false;
    public boolean isPopCommitDialog = false;
    public boolean isPopDownloadDialog = false;

    /**
     * Only sets the flag; a request already sent still calls back, but continueTask and finishTask
     * then stop.
     */
    public void requestCancel() {
        isCancelTask = true;
    }

    /**
     * Replays at most one held-back error through failTask, checking upload first, then commit,
     * then download; the flags are not cleared here.
     */
    public void checkShowServerDialog() {
        if (isPopUploadDialog) {
            failTask(4);
        } else if (isPopCommitDialog) {
            failTask(5);
        } else if (isPopDownloadDialog) {
            failTask(9);
        }
    }

    /**
     * One step per call, chosen by taskInfo.status; each success callback stores its result, moves
     * the status forward and calls this method again, so the calls chain until status 8.
     */
    public final void continueTask() {
        if (isCancelTask) {//假如要求取消当前任务
            return;
        }

        TaskUploader uploader = TaskUploader.InstanceHolder.instance;
        // Status 1: the file at taskId is uploaded; it is first registered with ServerFileManager.
        if (taskInfo.status == 1) {
            //初始 创建 任务时反正是1
            isTaskUploaded = false;
            isTaskProcessed = false;
            isTaskFinished = false;
            final long start = System.currentTimeMillis();
            ServerFileManager.INSTANCE.add(taskInfo.taskId);
            TaskUploader.uploadImage(taskInfo.taskId, new UploadListener(this, new CartoonCallback() {
                @Override
                public void onCallback(Object data, int result) {
                    String content = (String) data;
                    // On success the returned content is the image URL; it goes both into the
                    // record for the commit and into uploadFile so that a later start can skip the
                    // upload.
                    if (result == 1) {
                        //处理
                        taskInfo.status = 2;
                        taskInfo.imageUrl = content;
                        uploadFile = content;
                        //上传完 开始 提交
                        continueTask();
                        // 上传完成
                        ThreadUtils.runOnMain(new UiTaskRunnable(CartoonTask.this, 16));
                        // Measured after continueTask returns, so the time also covers whatever
                        // that call does synchronously.
                        long interval = System.currentTimeMillis() - start;
                        if (enterType == 0) {
                            //加载页
                            AnalyticsTracker.logEvent("加载页_上传", "1.0");
                            // Milliseconds to seconds for the bucket choice; 4500 ms gives 4.5 s,
                            // which logs the 3_6s event, and exactly 3.0 s also lands in 3_6s
                            // because each test is strict.
                            float s = (float) interval / 1000f;
                            if (s < 3) {
                                AnalyticsTracker.logEvent("加载页_上传_0_3s", "1.0");
                            } else if (s < 6) {
                                AnalyticsTracker.logEvent("加载页_上传_3_6s", "1.0");
                            } else if (s < 9) {
                                AnalyticsTracker.logEvent("加载页_上传_6_9s", "1.0");
                            } else if (s < 12) {
                                AnalyticsTracker.logEvent("加载页_上传_9_12s", "1.0");
                            } else {
                                AnalyticsTracker.logEvent("加载页_上传_12s以上", "1.0");
                            }
                        } else if (enterType == 1) {
                            //编辑页
                            AnalyticsTracker.logEvent("编辑页_上传", "1.1");
                            float s = (float) interval / 1000f;
                            if (s < 3) {
                                AnalyticsTracker.logEvent("编辑页_上传_0_3s", "1.1");
                            } else if (s < 6) {
                                AnalyticsTracker.logEvent("编辑页_上传_3_6s", "1.1");
                            } else if (s < 9) {
                                AnalyticsTracker.logEvent("编辑页_上传_6_9s", "1.1");
                            } else if (s < 12) {
                                AnalyticsTracker.logEvent("编辑页_上传_9_12s", "1.1");
                            } else {
                                AnalyticsTracker.logEvent("编辑页_上传_12s以上", "1.1");
                            }
                        }
                    } else {//上传失败
                        // failTask shows or schedules the upload error, and the events after it
                        // only record the failure.
                        failTask(4);
                        if (enterType == 0) {
                            //加载页
                            AnalyticsTracker.logEvent("加载页_加载失败_上传失败", "1.0");
                            AnalyticsTracker.flush();
                            // An extra failure event is logged when HomeCartoonSelection resolves
                            // to type 4.
                            if (HomeCartoonSelection.instance.resolveType() == 4) {
                                AnalyticsTracker.logEvent("艺术滤镜功能加载页_加载失败", "1.1");
                            }
                        } else if (enterType == 1) {
                            //编辑页
                            AnalyticsTracker.logEvent("编辑页_加载失败", "1.1");
                            AnalyticsTracker.logEvent("编辑页_加载失败_上传失败", "1.1");
                        }
                    }
                }
            }));
        } else if (taskInfo.status == 2) {
            //处理
            final long start = System.currentTimeMillis();
            TaskRecord record = taskInfo;
            // Status 2: the image URL and cartoon type are committed; on success the returned
            // content becomes resultUrl and status 3 starts the download.
            uploader.commitTask(record.imageUrl, record.type, new CommitListener(this, new CartoonCallback() {
                @Override
                public void onCallback(Object data, int result) {
                    String content = (String) data;
                    //提交完 处理完毕
                    if (result == 1) {
                        taskInfo.status = 3;
                        taskInfo.resultUrl = content;
                        //处理完 开始 下载
                        continueTask();

                        //埋点
                        long interval = System.currentTimeMillis() - start;
                        if (enterType == 0) {
                            //加载页
                            AnalyticsTracker.logEvent("加载页_处理", "1.0");
                            float s = (float) interval / 1000f;
                            if (s < 3) {
                                AnalyticsTracker.logEvent("加载页_处理_0_3s", "1.0");
                            } else if (s < 6) {
                                AnalyticsTracker.logEvent("加载页_处理_3_6s", "1.0");
                            } else if (s < 9) {
                                AnalyticsTracker.logEvent("加载页_处理_6_9s", "1.0");
                            } else if (s < 12) {
                                AnalyticsTracker.logEvent("加载页_处理_9_12s", "1.0");
                            } else {
                                AnalyticsTracker.logEvent("加载页_处理_12s以上", "1.0");
                            }
                        } else if (enterType == 1) {
                            AnalyticsTracker.logEvent("编辑页_处理", "1.1");
                            float s = (float) interval / 1000f;
                            if (s < 3) {
                                AnalyticsTracker.logEvent("编辑页_处理_0_3s", "1.1");
                            } else if (s < 6) {
                                AnalyticsTracker.logEvent("编辑页_处理_3_6s", "1.1");
                            } else if (s < 9) {
                                AnalyticsTracker.logEvent("编辑页_处理_6_9s", "1.1");
                            } else if (s < 12) {
                                AnalyticsTracker.logEvent("编辑页_处理_9_12s", "1.1");
                            } else {
                                AnalyticsTracker.logEvent("编辑页_处理_12s以上", "1.1");
                            }
                        }

                    } else {
                        failTask(5);
                        if (enterType == 0) {
                            //加载页
                            AnalyticsTracker.logEvent("加载页_加载失败_服务器失败", "1.0");
                            AnalyticsTracker.flush();
                            if (HomeCartoonSelection.instance.resolveType() == 4) {
                                AnalyticsTracker.logEvent("艺术滤镜功能加载页_加载失败", "1.1");
                            }
                        } else if (enterType == 1) {
                            //编辑页
                            AnalyticsTracker.logEvent("编辑页_加载失败", "1.1");
                            AnalyticsTracker.logEvent("编辑页_加载失败_处理失败", "1.1");
                        }
                    }
                }
            }));
        } else if (taskInfo.status == 3) {
            //下载结果图
            final long start = System.currentTimeMillis();
            String downloadPath;
            // Results go to a "picture" folder under the external cache, or to the internal cache
            // directory when no external cache is available.
            if (App.instance.getExternalCacheDir() == null) {
                downloadPath = App.instance.getCacheDir().getAbsolutePath();
            } else {
                //下载 到App公共的 缓存图片地址
                downloadPath = App.instance.getExternalCacheDir().getAbsolutePath() + "/picture";
            }
            // Status 3: on success the downloaded file path is stored in errorMessage, which
            // processImage later decodes, and status 8 ends the chain.
            DownloadManager.getInstance().download(taskInfo.resultUrl, downloadPath, new DownloadListener(this, new CartoonCallback() {
                @Override
                public void onCallback(Object data, int result) {
                    String content = (String) data;
                    //下载完就是完成状态
                    if (result == 1) {
                        taskInfo.status = 8;
                        taskInfo.errorMessage = content;
                        continueTask();
                        ThreadUtils.runOnMain(new androidx.core.widget.a_2(CartoonTask.this, 12));

                        //埋点
                        long interval = System.currentTimeMillis() - start;
                        if (enterType == 0) {
                            //加载页
                            AnalyticsTracker.logEvent("加载页_下载", "1.0");
                            float s = (float) interval / 1000f;
                            if (s < 3) {
                                AnalyticsTracker.logEvent("加载页_下载_0_3s", "1.0");
                            } else if (s < 6) {
                                AnalyticsTracker.logEvent("加载页_下载_3_6s", "1.0");
                            } else if (s < 9) {
                                AnalyticsTracker.logEvent("加载页_下载_6_9s", "1.0");
                            } else if (s < 12) {
                                AnalyticsTracker.logEvent("加载页_下载_9_12s", "1.0");
                            } else {
                                AnalyticsTracker.logEvent("加载页_下载_12s以上", "1.0");
                            }
                        } else if (enterType == 1) {
                            AnalyticsTracker.logEvent("编辑页_下载", "1.1");
                            float s = (float) interval / 1000f;
                            if (s < 3) {
                                AnalyticsTracker.logEvent("编辑页_下载_0_3s", "1.1");
                            } else if (s < 6) {
                                AnalyticsTracker.logEvent("编辑页_下载_3_6s", "1.1");
                            } else if (s < 9) {
                                AnalyticsTracker.logEvent("编辑页_下载_6_9s", "1.1");
                            } else if (s < 12) {
                                AnalyticsTracker.logEvent("编辑页_下载_9_12s", "1.1");
                            } else {
                                AnalyticsTracker.logEvent("编辑页_下载_12s以上", "1.1");
                            }
                        }
                    } else {
                        failTask(9);
                        if (enterType == 0) {
                            //加载页
                            AnalyticsTracker.logEvent("加载页_加载失败_下载失败", "1.0");
                            AnalyticsTracker.flush();
                            if (HomeCartoonSelection.instance.resolveType() == 4) {
                                AnalyticsTracker.logEvent("艺术滤镜功能加载页_加载失败", "1.1");
                            }
                        } else if (enterType == 1) {
                            //编辑页
                            AnalyticsTracker.logEvent("编辑页_加载失败", "1.1");
                            AnalyticsTracker.logEvent("编辑页_加载失败_下载失败", "1.1");
                        }
                    }
                }
            }));
        } else if (taskInfo.status == 8) {
            // 任务完成了
            debugTaskResultCode = 1;
            // Status 8 is also reached after a successful download, so this branch runs as the
            // last link of the chain.
            ThreadUtils.runBackground(new DispatchRunnable(this, 12));
        }
    }

    /**
     * A type -1 task with an ArtBreeder runner hands the failure to the runner and leaves
     * isFailure and taskState untouched; type -2 takes the normal path.
     */
    public final void failTask(int state) {
        if (ageTask != null && taskInfo.type == -1) {
            ageTask.onStateChanged(ageTask.stage);
            return;
        }
        isFailure = true;
        taskState = state;
        // On the face recognition page the error goes through showServerView; elsewhere
        // MultiActionRunnable with kind 2 posts it to the main thread, but only when a listener
        // exists.
        if (isFaceRecognitionPage()) {
            showServerView(state);
        } else {
            if (listener == null) {
                return;
            }
            //弹框
            ThreadUtils.runOnMain(new MultiActionRunnable(this, state, 2));
        }
    }

    public void showServerView(int state) {
        if (ageTask != null && taskInfo.type == -1) {
            ageTask.setStage(ageTask.stage);
            return;
        }
        if (listener == null) {
            return;
        }
        // Posted to the main thread; onServerStep, reached from DispatchTask kind 1, turns it into
        // showErrorDialog.
        ThreadUtils.runOnMain(new DispatchTask(this, state, 1));
    }

    /** Shows the error of a failed step: DispatchTask kind 1 posts it from showServerView. */
    @Override
    public void onServerStep(int state) {
        showErrorDialog(this, state);
    }

    /**
     * Forwards the three values unchanged; without a listener nothing happens.
     */
    public void changeProgress(int start, int max, int processNum) {
        if (listener != null) {
            listener.onProgress(start, max, processNum);
        }
    }

    public String debugTaskName;
    /**
     * Marks how far processing got: 1 finished, 2 decoding, 3 enhancing, 5 segmenting, 6 coloring
     * setup, 7 coloring started.
     */
    public int debugTaskResultCode = 0;

    /**
     * Decodes the downloaded or distilled image, then enhances it first when the model file
     * exists, enhanceModelType is not 0 and the device has more than 4 GB; otherwise it goes
     * straight to applyCartoonFilter.
     */
    public static void processImage(CartoonTask task) {
        //开始模型 处理工作
        task.debugTaskResultCode = 2;
        // errorMessage holds the result file path here, stored by the download callback or by
        // distillServerImage.
        String outputFileName = task.taskInfo.errorMessage;
        Bitmap bmp = null;
        try {
            // Only OutOfMemoryError is caught; it leaves bmp null, and the null check below
            // reports the failure.
            bmp = BitmapFactory.decodeFile(outputFileName);
        } catch (OutOfMemoryError error) {
            error.printStackTrace();
        }
        if (bmp == null) {
            //处理发生错误
            ThreadUtils.runOnMain(new UploadContext(task, 0));
            return;
        }

        task.debugTaskResultCode = 3;
        // Despite its name this holds enhanceModelType, and the same value selects the enhance
        // mode further down.
        int useEnhanceDeNoise = task.cartoonGroup.enhanceModelType;

        if (!(new File(AppContextHolder.getModelPath()).exists()) || useEnhanceDeNoise == 0) {
            task.applyCartoonFilter(bmp);
        } else {
            // With enhancement available, a device of 4 GB or less still skips it; a 6 GB device
            // runs EnhanceEngine and continues in BitmapResultCallback.
            float memoryGb = MemoryUtils.getTotalMemoryGb();
            if (memoryGb <= 4) {
                task.applyCartoonFilter(bmp);
            } else {
                int model = task.cartoonGroup.enhanceModelType;
                // enhanceDeNoise equal to 1 becomes the boolean flag, and the original bitmap goes
                // both to the engine and to the callback.
                EnhanceEngine.instance.enhance(useEnhanceDeNoise, task.cartoonGroup.enhanceDeNoise == 1, bmp, new BitmapResultCallback(task, bmp));
            }
        }
    }

    /**
     * Segments the bitmap, saves the segmented image to a cache file, then colors it with the
     * halved Koloro parameters, and CartoonFilterCallback carries on from there.
     */
    public final void applyCartoonFilter(Bitmap bmp) {
        //画卡通
        debugTaskResultCode = 5;
        final CartoonManager manager = CartoonManager.INSTANCE;
        // Only the first item of cartoonItem is used.
        CartoonGroup.CartoonItem item = cartoonGroup.cartoonItem.get(0);
        Bitmap bmp_seg = null;
        // Mode 2 wins for segType 2 or on devices of 3 GB or less; otherwise segType 1 needs the
        // object model file for mode 1 and any other segType needs the cartoon model file for mode
        // 11, each falling back to mode 2. Example: segType 0 on 6 GB with the cartoon model gives
        // 11, and on 3 GB gives 2.
        if (cartoonGroup.segType == 2 || (MemoryUtils.getTotalMemoryGb() <= 3)) {
            bmp_seg = Segmenter.instance.segment(2, bmp);
        } else if (cartoonGroup.segType == 1) {
            if (new File(Segmenter.resolveModelPath(Segmenter.OBJ_MODEL_PATH)).exists()) {
                bmp_seg = Segmenter.instance.segment(1, bmp);
            } else {
                bmp_seg = Segmenter.instance.segment(2, bmp);
            }
        } else {
            if (new File(Segmenter.resolveModelPath(Segmenter.CARTOON_MODEL_PATH)).exists()) {
                bmp_seg = Segmenter.instance.segment(11, bmp);
            } else {
                bmp_seg = Segmenter.instance.segment(2, bmp);
            }
        }

        int useEnhanceDeNoise = cartoonGroup.enhanceDeNoise;
        // A null segmentation result is reported like a decode failure, through UploadContext with
        // 0.
        if (bmp_seg == null) {
            //处理发生错误
            ThreadUtils.runOnMain(new UploadContext(this, 0));
            return;
        }
        // Width is read before the bitmap goes to the renderer, and CartoonFilterCallback receives
        // it along with the saved file path.
        int cartoonImageWidth = bmp_seg.getWidth();
        debugTaskResultCode = 6;
        // The group's Koloro parameters go through halveParam before coloring.
        KoloroParam param = KoloroRenderer.halveParam(cartoonGroup.koloroParam);

        //输出文件路径
        String outputFileName = BitmapUtils2.createCachePath("human") + "_1";

        //保存 结果命中文件夹
        BitmapUtils2.saveAsPng(bmp_seg, outputFileName);

        debugTaskResultCode = 7;
        // The segmented bitmap is written to outputFileName first, so the callback gets both the
        // bitmap and the file.
        KoloroRenderer.applyKoloro(param, bmp_seg, new CartoonFilterCallback(this, bmp_seg, manager, item, outputFileName, cartoonImageWidth));
    }

    /**
     * Starts the existing ArtBreeder runner on the original image path with the given value, then
     * calls processTask; ageTask must already exist.
     */
    public static void runAgeTask(CartoonTask task, int test) {
        task.ageTask.start(task.imagePath, test, new TaskCallbackAdapter(task));
        task.ageTask.processTask();
    }

    /**
     * Runs the distilled model on the original image instead of a downloaded result, saves the
     * output and stores its path in errorMessage, where processImage looks for it.
     */
    public static void distillServerImage(CartoonTask task) {
        //混合 中间
        Bitmap bmp = null;
        try {
            bmp = BitmapFactory.decodeFile(task.imagePath);
        } catch (OutOfMemoryError error) {
            error.printStackTrace();
        }
        if (bmp == null) {
            //处理发生错误
            ThreadUtils.runOnMain(new UploadContext(task, 0));
            return;
        }
        // The source bitmap is still needed here; it is recycled only after distillation returns.
        Bitmap bmp_mix = CartoonDistillUtil.distillCartoon(task.cartoonGroup, bmp);
        if (bmp_mix == null) {
            ThreadUtils.runOnMain(new UploadContext(task, 0));
            return;
        }
        // Written as PNG data under this file name; success goes to UploadContext with 1, each
        // failure to UploadContext with 0.
        String pp = BitmapUtils2.createCachePath("") + "server_image_distill.raw";
        bmp.recycle();
        BitmapUtils2.saveAsPng(bmp_mix, pp);
        bmp_mix.recycle();
        task.taskInfo.errorMessage = pp;
        ThreadUtils.runOnMain(new UploadContext(task, 1));
    }

    /**
     * Final step of a successful render: unless cancelled, it sets status 8, marks all three steps
     * done, sends the last progress values and posts the finish dispatch.
     */
    public static void finishTask(CartoonTask task) {
        if (task.isCancelTask) {
            // 取消的任务 不需要回调
            return;
        }
        task.taskInfo.status = 8;

        task.isTaskUploaded = true;
        task.isTaskProcessed = true;
        task.isTaskFinished = true;
        task.changeProgress(330 + 170, 100, 100 + 790);

        task.debugTaskResultCode = 1;
        ThreadUtils.runBackground(new DispatchRunnable(task, 12));
    }

    /**
     * Posts the same finish dispatch as finishTask, leaving status, flags and progress as they
     * are.
     */
    public static void notifyFinished(CartoonTask task) {
        task.debugTaskResultCode = 1;
        ThreadUtils.runBackground(new DispatchRunnable(task, 12));
    }

    public static void notifyTaskStage(CartoonTask task, int stage) {
        ServerTaskCallback listener = task.listener;
        if (listener != null) {
            // A stage (-2 uploaded, -1 downloading) changes the loading texts; onStepChange is
            // the failure path that closes the screen.
            listener.onStatusChange(stage);
        }
    }

    /**
     * The "deletePhotos" preference is set to 1 on every call, but onSuccess fires only when
     * pathParam, sourcePath and the listener are all non-null.
     */
    public static void deliverResult(CartoonTask task) {
        PrefsManager.getInstance().store.putInt("deletePhotos", 1);
        ResultPathParam pathParam = task.pathParam;
        if (pathParam != null && task.sourcePath != null) {
            ServerTaskCallback listener = task.listener;
            if (listener != null) {
                listener.onSuccess(pathParam);
            }
        }
    }

    /**
     * Shows the dialog for failure code 4, 5 or 6, or 9; while the listener reports cancelled it
     * only sets the matching isPop flag and returns, so checkShowServerDialog can show it later.
     */
    public static void showErrorDialog(CartoonTask transferTask, int taskError) {
        // Nothing is shown or flagged once the listener reports its activity gone, and onRetry is
        // skipped too.
        if (transferTask.listener.isActivityGone()) {
            return;
        }
        boolean isCancel = transferTask.listener.isCancelled();
        Context context = transferTask.context;
        switch (taskError) {
            case 4: {//上传失败，可能是网络问题
                if (isCancel) {
                    transferTask.isPopUploadDialog = true;
                    return;
                }
                AppAlertView dialog = new AppAlertView(context);
                dialog.setMessage(transferTask.getStringOrEmpty(R.string.please_check_your_network));
                dialog.setTitle(transferTask.getStringOrEmpty(R.string.failed_to_upload));
                // On the face recognition page the positive button has neither label nor callback,
                // so only the retry button acts.
                dialog.setPositive(transferTask.isFaceRecognitionPage() ? null : transferTask.getStringOrEmpty(R.string.exit), !transferTask.isFaceRecognitionPage() ? new IdleResetCallback(transferTask) : null);
                dialog.setNegative(transferTask.getStringOrEmpty(R.string.try_again), new ProgressStage0Callback(transferTask));
                dialog.show(transferTask.errorShowParentView);
            }
            break;
            case 5:
            // Codes 5 and 6 share one dialog, but a held-back one is replayed by
            // checkShowServerDialog as 5.
            case 6: {//处理失败了
                if (isCancel) {
                    transferTask.isPopCommitDialog = true;
                    return;
                }
                AppAlertView dialog = new AppAlertView(context);
                dialog.setMessage(transferTask.getStringOrEmpty(R.string.server_processing_failed));
                dialog.setTitle(transferTask.getStringOrEmpty(R.string.server_error));
                dialog.setPositive(transferTask.isFaceRecognitionPage() ? null : transferTask.getStringOrEmpty(R.string.exit), !transferTask.isFaceRecognitionPage() ? new ErrorDismissCallback(transferTask) : null);
                dialog.setNegative(transferTask.getStringOrEmpty(R.string.try_again), new ProgressStage330Callback(transferTask));
                dialog.show(transferTask.errorShowParentView);
            }
            break;
            case 9: {//下载失败了
                if (isCancel) {
                    transferTask.isPopDownloadDialog = true;
                    return;
                }
                AppAlertView dialog = new AppAlertView(context);
                dialog.setMessage(transferTask.getStringOrEmpty(R.string.processing_completed_please));
                dialog.setTitle(transferTask.getStringOrEmpty(R.string.failed_to_download));
                dialog.setPositive(transferTask.isFaceRecognitionPage() ? null : transferTask.getStringOrEmpty(R.string.exit), !transferTask.isFaceRecognitionPage() ? new RetryDismissCallback(transferTask) : null);
                dialog.setNegative(transferTask.getStringOrEmpty(R.string.try_again), new ProgressStage600Callback(transferTask));
                dialog.show(transferTask.errorShowParentView);
            }
            break;
        }
        // Reached after a dialog is shown or for any other code; the cancelled branches return
        // before this.
        ServerTaskCallback listener = transferTask.listener;
        if (listener != null) {
            listener.onRetry();
        }
    }

    public String getImagePath() {
        return imagePath;
    }

    public String getSourcePath() {
        return sourcePath;
    }

    public ResultPathParam getResultParams() {
        return pathParam;
    }

    public String getUploadFile() {
        return uploadFile;
    }

    /**
     * Must be set before init, which skips copying and status 1 when this is non-null;
     * startHandler then uses it as the image URL.
     */
    public void setUploadFile(String uploadFile) {
        this.uploadFile = uploadFile;
    }
}
