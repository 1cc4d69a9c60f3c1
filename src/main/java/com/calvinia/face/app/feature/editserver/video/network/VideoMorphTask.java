/*
 * Runs one face-morph job for the image at imagePath and reports progress and outcome to
 * TaskCallback on the main thread, tagged with index. startVideoMorph downloads the animate
 * template once, then upload() saves a 256-sampled copy of the image; in local mode it finishes
 * there. Otherwise startTask walks task.taskState through prepare, upload, commit, download and
 * finish, with each asynchronous success advancing the state and calling startTask again. On
 * success, result() unzips the server result into the morph folder and loads the frame paths into
 * the shared PhotoCache. Every failure goes through showServerDialog, which sets the fail state
 * and reports a code.
 */
package com.calvinia.face.app.feature.editserver.video.network;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.UiThread;

import app.util.AppUtils;

import com.android.billingclient.api.AppHelper;
import com.garviria.picsfeature.bean.Project;
import com.garviria.picsfeature.bean.layer.ImageLayer;
import com.calvinia.face.app.feature.album.facerecognition.FaceCropData;
import com.calvinia.face.app.feature.base.BaseActivity;
import com.calvinia.face.app.feature.editserver.template.animate.ATemplateProject;
import com.calvinia.face.app.feature.editserver.template.animate.AnimateHelper;
import com.calvinia.face.app.feature.editserver.template.animate.AnimateTemplate;
import com.calvinia.face.app.feature.editserver.template.layer.CameraPosLayer;
import com.calvinia.face.app.feature.editserver.template.layer.VideoLayer;

import app.fenvinia.BitmapUtils;
import app.fenvinia.DownloadManager;
import app.fenvinia.ThreadUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import prilaren.com.pack.bean.Blend;
import prilaren.com.pack.bean.CartoonCallback;

import app.ads3.Callback;

import app.util2.FileUtils;
import app.morph.PhotoCache;
import app.editresult.ResultPathParam;
import app.manager.HomeCartoonSelection;

public class VideoMorphTask {

    private static final String TAG = "VideoMorphTask";

    public static final int TASK_STATE_FAIL = 1;
    public static final int TASK_STATE_PROC = 2;
    public static final int TASK_STATE_SUC = 3;

    // 成功
    public static final int TASK_CODE_SUCCESS = 1;
    // 获取模板失败
    public static final int TASK_CODE_TEMPLATE_DOWNLOAD_FAIL = 100;
    // 资源准备失败
    public static final int TASK_CODE_RES_PREPARE_FAIL = 101;

    private final BaseActivity activity;

    private final TaskCallback taskCallback;

    /**
     * Carries taskState, realPhoto, resultUrl and resultPath between the asynchronous steps of
     * startTask.
     */
    private final ABServerTask task;

    private final int index;
    private final String imagePath;
    private final String tempName;
    private final ATemplateProject aTemplateProject;
    /**
     * Fixed at construction as a timestamp path under storage root; the server result is
     * downloaded here.
     */
    private final String rootPath;

    private AnimateTemplate animateTemplate;

    /**
     * False until setLocalMorph sets it; when true, all server steps are skipped.
     */
    private boolean localMorph;
    /**
     * Image paths handed to PhotoCache: setLocalMorph adds two source paths, and result() appends
     * the extracted frames after them.
     */
    private final List<String> midPath = new ArrayList<>();

    /**
     * Starts as FAIL, so isFailed is true before startVideoMorph runs.
     */
    private int currState = TASK_STATE_FAIL;

    /**
     * Each flag becomes true when its remote step succeeds, and all three are cleared when the
     * upload step starts.
     */
    private boolean isTaskUploaded = false;
    private boolean isTaskProcessed = false;
    private boolean isTaskFinished = false;

    private boolean isPopBackDialog = false;
    private boolean isPopUploadDialog = false;
    private boolean isPopCommitDialog = false;
    private boolean isPopDownloadDialog = false;

    public VideoMorphTask(@NonNull BaseActivity activity, String imagePath, int index, String tempName, @NonNull TaskCallback taskCallback) {
        this.activity = activity;
        this.imagePath = imagePath;
        this.taskCallback = taskCallback;
        this.index = index;
        this.tempName = tempName;

        aTemplateProject = new ATemplateProject(tempName);

        task = new ABServerTask();
        // realPhoto keeps the default preset values until upload() calls setUserPhoto.
        task.realPhoto = new ArtBreederPhoto();

        rootPath = getImageCachePath();
    }

    @UiThread
    public void startVideoMorph() {
        // Drops the paths collected by any earlier run.
        midPath.clear();

        currState = TASK_STATE_PROC;

        if (localMorph) {
            nextStage(0, 10, 90);
        } else {
            nextStage(0, 1, 10);
        }

        ThreadUtils.runBackground(() -> {
            if (animateTemplate == null) {
                AnimateHelper.getInstance().downloadTemplate(aTemplateProject, new Callback<AnimateTemplate>() {
                    @Override
                    public void onCallback(AnimateTemplate animateTemplate) {
                        if (animateTemplate == null) {
                            showServerDialog(TASK_CODE_TEMPLATE_DOWNLOAD_FAIL);
                            return;
                        }
                        VideoMorphTask.this.animateTemplate = animateTemplate;

                        if (localMorph) {
                            nextStage(90, 10, 100);
                        } else {
                            nextStage(10, 1, 20);
                        }

                        upload();
                    }
                });
            } else {
                // With a cached template, upload runs directly on this background thread.
                upload();
            }
        });
    }

    /**
     * Appends sourcePathTypeAdd when HomeCartoonSelection resolves to -1, otherwise
     * sourceForServerPath, then preProcessedPic. Nothing is cleared first, so repeated calls keep
     * appending. The shared cache is reloaded only when its paths differ from midPath, which
     * avoids reloading the same images.
     */
    public void setLocalMorph(boolean localMorph, ResultPathParam resultPathParam) {
        this.localMorph = localMorph;
        if (HomeCartoonSelection.instance.resolveType() == -1) {
            midPath.add(resultPathParam.sourcePathTypeAdd);
        } else {
            midPath.add(resultPathParam.sourceForServerPath);
        }
        midPath.add(resultPathParam.preProcessedPic);

        if (!PhotoCache.getInstance().paths.equals(midPath)) {
            PhotoCache.getInstance().recycle();
            PhotoCache.getInstance().load(midPath);
        }
    }

    private void upload() {
        // If the image cannot be decoded, TASK_CODE_RES_PREPARE_FAIL is reported and no upload
        // path is set.
        final Bitmap scaleCutBitmap = BitmapUtils.decodeSampled(256, 256, imagePath);
        if (scaleCutBitmap == null) {
            showServerDialog(TASK_CODE_RES_PREPARE_FAIL);
            return;
        }

        final String uploadPath = getImageCachePath();
        BitmapUtils.saveBitmap(scaleCutBitmap, uploadPath);

        // Switches realPhoto to a REAL_FACE user photo marked not uploaded, so later steps read
        // its localPath and uploadUrl.
        task.realPhoto.setUserPhoto(uploadPath, ArtBreederPhoto.FaceType.REAL_FACE);

        if (localMorph) {
            result(TASK_STATE_SUC);
        } else {
            startTask();
        }
    }

    // 按任务状态推进：0准备，1上传，2提交，3下载，8完成
    private void startTask() {
        switch (task.taskState) {
            case 0: {
                // Preparation copies a file, so it runs on a background thread.
                ThreadUtils.runBackground(this::prepareUpload);
                break;
            }

            case 1: {
                isTaskUploaded = false;
                isTaskProcessed = false;
                isTaskFinished = false;
                uploadImageFile(task, (url, state) -> {
                    if (state == TASK_CODE_SUCCESS) {
                        task.realPhoto.uploadUrl = url;
                        // Moves to the commit state, reports progress 40→60, and recurses to
                        // commit.
                        task.taskState = 2;
                        nextStage(40, 1, 60);

                        startTask();
                    } else {
                        showServerDialog(4);
                    }
                });
                break;
            }

            case 2: {
                // The committed task id is treated as the result URL by onResultUrl.
                commitFile(task, (result, state) -> onResultUrl((String) result, state));
                break;
            }

            case 3: {
                downloadFile(task.resultUrl, rootPath, (result, state) -> onResultPath((String) result, state));
                break;
            }

            case 8: {
                result(TASK_CODE_SUCCESS);
                break;
            }
        }
    }

    private String getString(int id) {
        return activity.getString(id);
    }

    private boolean isAlive() {
        return activity.isAlive();
    }

    /**
     * Stores the path that AppUtils.copyToNegateCache returns for localPath as uploadPath, which
     * is the file that uploadPhotoFile sends. It then moves to state 1 with progress 20→40.
     */
    private void prepareUpload() {
        task.realPhoto.uploadPath = AppUtils.copyToNegateCache(task.realPhoto.localPath);
        task.taskState = 1;
        nextStage(20, 1, 40);
        startTask();
    }

    private void uploadImageFile(ABServerTask task, ABUploadCallback callback) {
        // A dead activity returns without any callback, so no result or failure is reported and
        // currState stays PROC; commitFile and downloadFile behave the same way.
        if (!isAlive()) {
            return;
        }

        // Only successes are forwarded here; upload errors are reported by uploadPhotoFile's
        // onError instead.
        uploadPhotoFile(task.realPhoto, (url, state) -> {
            if (state == TASK_CODE_SUCCESS) {
                task.realPhoto.isUploaded = true;
                isTaskUploaded = true;
                callback.onCallback(url, state);
            }
        });
    }

    private void uploadPhotoFile(ArtBreederPhoto photo, ABUploadCallback callback) {
        ABServerManager.getInstance().uploadImageFile(photo.uploadPath, new ABServerManager.UploadFileCallback() {
            @Override
            public void uploadSuccess(String responseString) {
                // The server's response string is passed on as the uploaded file's URL.
                callback.onCallback(responseString, TASK_CODE_SUCCESS);
            }

            @Override
            public void onError() {
                showServerDialog(4);
            }
        });
    }

    private void commitFile(ABServerTask task, CartoonCallback callback) {
        if (!isAlive()) {
            return;
        }

        // Sends the whole task, including the realPhoto.uploadUrl stored at the 1→2 transition.
        ABServerManager.getInstance().commitMorphTask(task, new ABServerManager.CommitTaskCallback() {
            @Override
            public void commitSuccess(String taskId) {
                isTaskProcessed = true;
                callback.onCallback(taskId, TASK_CODE_SUCCESS);
            }

            @Override
            public void onError() {
                showServerDialog(5);
            }
        });
    }

    private void downloadFile(String url, String path, CartoonCallback callback) {
        if (!isAlive()) {
            return;
        }

        // Download progress is ignored; only success and failure affect the task.
        DownloadManager.getInstance().download(url, path, new DownloadManager.DownloadListener() {
            @Override
            public void onDownloadSuccess(String filePath) {
                isTaskFinished = true;
                callback.onCallback(filePath, TASK_CODE_SUCCESS);
            }

            @Override
            public void onDownloadFailed(int errorCode) {
                showServerDialog(9);
            }

            @Override
            public void onDownloading(int progress) {

            }
        });
    }

    /**
     * On success, stores the URL, moves to download state 3, reports 60→80 and continues; any
     * other state reports code 5.
     */
    public void onResultUrl(String result, int state) {
        if (state == TASK_CODE_SUCCESS) {
            task.taskState = 3;
            task.resultUrl = result;

            nextStage(60, 1, 80);
            startTask();
        } else {
            showServerDialog(5);
        }
    }

    /**
     * On success, stores the downloaded file path, moves to state 8, reports 80→95 and continues,
     * which ends in result(TASK_CODE_SUCCESS).
     */
    public void onResultPath(String result, int state) {
        if (state == TASK_CODE_SUCCESS) {
            task.taskState = 8;
            task.resultPath = result;

            nextStage(80, 1, 95);
            startTask();
        } else {
            showServerDialog(9);
        }
    }

    private void result(int code) {
        // Set before the file work; a failed folder listing below overrides it with FAIL.
        currState = TASK_STATE_SUC;

        if (!localMorph) {
            // Empties storageRoot/morph first so frames from an earlier run cannot mix with the
            // new ones.
            String folderPath = AppHelper.storageRoot() + File.separator + "morph";
            File[] oldFiles = new File(folderPath).listFiles();
            if (oldFiles != null) {
                for (File oldFile : oldFiles) {
                    oldFile.delete();
                }
            }
            FileUtils.unzip(task.resultPath, folderPath);

            String[] paths = new java.io.File(folderPath).list();
            if (paths == null) {
                showServerDialog(9);
                return;
            }
            // Assumes frames are named by index: with 3 entries this appends morph/0.jpg,
            // morph/1.jpg and morph/2.jpg after the two source paths.
            for (int i = 0; i < paths.length; i++) {
                midPath.add(folderPath + File.separator + i + ".jpg");
            }

            PhotoCache.getInstance().recycle();
            PhotoCache.getInstance().load(midPath);
        }

        ThreadUtils.runOnMain(() -> reportSuccess(code));
    }

    public void reportSuccess(int status) {
        taskCallback.onResult(status, true, index);
    }

    public void reportFailure(int status) {
        taskCallback.onResult(status, false, index);
    }

    /**
     * Posts a progress range to the main thread; for example, nextStage(40, 1, 60) asks for
     * progress from 40 to 60 with mode 1.
     */
    private void nextStage(int startPercent, int percentMode, int endPercent) {
        ThreadUtils.runOnMain(() -> taskCallback.onNextStage(startPercent, percentMode, endPercent, index));
    }

    /**
     * Shows no dialog itself: it marks the task failed and reports the code through reportFailure
     * on the main thread.
     */
    private void showServerDialog(int code) {
        currState = TASK_STATE_FAIL;

        ThreadUtils.runOnMain(() -> reportFailure(code));
    }

    public String getImageCachePath() {
        // Named by the current time in milliseconds under AppHelper.storageRoot().
        return AppHelper.storageRoot() + File.separator + System.currentTimeMillis();
    }

    public int getIndex() {
        return index;
    }

    public boolean isFailed() {
        return currState == TASK_STATE_FAIL;
    }

    public boolean isProcessing() {
        return currState == TASK_STATE_PROC;
    }

    public boolean isSuccess() {
        return currState == TASK_STATE_SUC;
    }

    /**
     * Returns 0 until the template has loaded; otherwise it scales totalTime by 1E6, so a
     * totalTime of 2.5 gives 2500000.
     */
    public long getDuration() {
        if (animateTemplate == null) {
            return 0;
        }
        return (long) (animateTemplate.totalTime * 1E6F);
    }

    /**
     * Needs animateTemplate to be loaded first. CameraPosLayer layers are initialised with
     * cropData, and VideoLayer layers get the lineDoge blend.
     */
    public Project loadAnimateTemplateProject(String sourcePath, FaceCropData cropData){
        Project project = AnimateHelper.getInstance().loadAnimateTemplateProject(true, aTemplateProject, animateTemplate);

        for (ImageLayer imageLayer : project.layers) {
            if (imageLayer instanceof CameraPosLayer) {
                CameraPosLayer cameraPosLayer = (CameraPosLayer) imageLayer ;
                cameraPosLayer.init(cropData);
            } else if(imageLayer instanceof VideoLayer){
                imageLayer.blend = Blend.lineDoge;
            }
        }

        return project;
    }

    public interface ABUploadCallback {

        void onCallback(String responseString, int state);

    }

    /**
     * Both methods are invoked on the main thread, with index identifying which task is reporting.
     */
    public interface TaskCallback {

        void onResult(int status, boolean isSuc, int index);

        void onNextStage(int startPercent, int percentMode, int endPercent, int index);
    }
}
