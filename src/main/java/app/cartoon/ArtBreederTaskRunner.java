/*
 * Runs one remote image job step by step. start records the input, creates the download folder
 * path and a new ABServerTask, then saves a decoded copy of the image under a second cache path as
 * the task's user photo. start must come before processTask, which reads serverTask. Each
 * processTask call acts on the task's taskState: a background step, an upload, an inference
 * commit, a download of resultUrl into cachePath, or a main-thread step after a timeout. Progress
 * and stage changes go to the ServerTaskCallback listener, with UI work posted to the main thread.
 */
package app.cartoon;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.ViewGroup;

import app.callback.MultiCallback;
import app.callbacks.UiTaskRunnable;
import app.fenvinia.BitmapUtils;
import app.fenvinia.DownloadManager;
import app.fenvinia.ThreadUtils;
import app.result.DownloadResultDispatcher;
import app.upload.PhotoUploadCallback;

import com.calvinia.face.app.App;
import com.calvinia.face.app.feature.editserver.video.network.ABServerManager;
import com.calvinia.face.app.feature.editserver.video.network.ABServerTask;
import com.calvinia.face.app.feature.editserver.video.network.ArtBreederPhoto;

import java.io.File;

public final class ArtBreederTaskRunner {
    /**
     * These are taskState values matched by processTask; states 0 and 1 are matched by their
     * literals.
     */
    private static final int STAGE_RENDERING = 2;
    private static final int STAGE_DOWNLOADING = 3;
    private static final int STAGE_TIMEOUT = 8;

    public final transient Context context;
    /**
     * A value of 1 selects single mode, in which onStateChanged defers to setStage.
     */
    public int mode;

    public ArtBreederTaskRunner(Context context) {
        this.context = context;
    }

    public int stage;

    public ABServerTask serverTask;
    public ServerTaskCallback listener;
    public String imagePath;
    public int styleId;
    /**
     * Replaced by start with a fresh path, and the download step writes the result there.
     */
    public String cachePath = "";
    public ViewGroup container;

    /**
     * Shared by every instance and only touched under the class lock taken by the synchronized
     * createCachePath.
     */
    private static long lastStamp;

    /**
     * Each call builds a new path from the current time in milliseconds, one past the last path's
     * when the clock has not moved since (start's photo and download folder must differ). It uses
     * the external cache dir when there is one, else the internal cache dir.
     */
    public static synchronized String createCachePath() {
        // max keeps stamps rising even if the clock goes back: with lastStamp 5000 and the clock
        // at 4990, the stamp is 5001.
        long stamp = lastStamp = Math.max(System.currentTimeMillis(), lastStamp + 1);
        if (App.instance.getExternalCacheDir() != null) {
            return App.instance.getExternalCacheDir() + File.separator + stamp;
        }
        return App.instance.getCacheDir() + File.separator + stamp;
    }

    public final boolean isSingleMode() {
        return mode == 1;
    }

    public final String getString(int resId) {
        return context.getString(resId);
    }

    /**
     * stage is stored before the listener check, so it is kept even with no listener. With a
     * listener, stage 4, stages 5 and 6, and stage 9 each post their own runnable, and onRetry
     * runs for every stage.
     */
    public final void setStage(int stage) {
        this.stage = stage;
        if (listener == null) {
            return;
        }
        if (stage != 4) {
            if (stage == 5 || stage == 6) {
                ThreadUtils.runOnMain(new androidx.core.widget.c(this, 12));
            } else if (stage == 9) {
                ThreadUtils.runOnMain(new androidx.core.widget.d_2(this, 15));
            }
        } else {
            ThreadUtils.runOnMain(new androidx.core.widget.b_2(this, 8));
        }
        if (listener != null) {
            listener.onRetry();
        }
    }

    /**
     * Outside single mode it posts different runnables for the same stages and, unlike setStage,
     * leaves the stage field unchanged.
     */
    public final void onStateChanged(int stage) {
        if (isSingleMode()) {
            setStage(stage);
            return;
        }
        if (listener == null) {
            return;
        }
        if (stage != 4) {
            if (stage == 5 || stage == 6) {
                ThreadUtils.runOnMain(new app.export.UiTaskRunnable(this, 9));
            } else if (stage == 9) {
                ThreadUtils.runOnMain(new UiTaskRunnable(this, 15));
            }
        } else {
            ThreadUtils.runOnMain(new TaskStepRunnable(this, 1));
        }
        if (listener != null) {
            listener.onRetry();
        }
    }

    public final void reportProgress(int startProgress, int speed, int targetProgress) {
        if (listener != null) {
            listener.onProgress(startProgress, speed, targetProgress);
        }
    }

    public final void start(String imagePath, int styleId, ServerTaskCallback listener) {
        this.imagePath = imagePath;
        this.styleId = styleId;
        this.listener = listener;
        cachePath = createCachePath();
        serverTask = new ABServerTask();
        serverTask.realPhoto = new ArtBreederPhoto();
        // The image is decoded with the 256 by 256 arguments and saved, so setUserPhoto receives
        // this copy rather than the file at imagePath.
        Bitmap bitmap = BitmapUtils.decodeBitmap(256, 256, this.imagePath);
        final String originPath = ArtBreederTaskRunner.createCachePath();
        BitmapUtils.saveBitmap(bitmap, originPath);
        serverTask.realPhoto.setUserPhoto(originPath, 0);
    }

    /**
     * Runs only the step for the current taskState and returns; taskState values other than 0, 1,
     * 2, 3 and 8 do nothing.
     */
    public final void processTask() {
        ABServerTask task = serverTask;
        switch (task.taskState) {
            case 0:
                // Progress is reported before the background step starts, here with start 0, speed
                // 100 and target 330.
                reportProgress(0, 100, 330);
                ThreadUtils.runBackground(new TaskStepRunnable(this, 0));
                break;
            case 1:
                MultiCallback multiCallback = new MultiCallback(this, 8);
                ArtBreederPhoto realPhoto = task.realPhoto;
                PhotoUploadCallback uploadCallback = new PhotoUploadCallback(this, task, multiCallback);
                // The upload result passes through PhotoUploadCallback, which also holds the task
                // and the MultiCallback built just above.
                ABServerManager.getInstance().uploadImageFile(realPhoto.uploadPath, new UploadCallbackImpl(this, uploadCallback));
                break;
            case STAGE_RENDERING:
                CartoonTaskCallback inferCallback = new CartoonTaskCallback(this);
                ABServerManager.getInstance().commitMorphInferTask(task, styleId, new CommitCallbackImpl(this, inferCallback));
                break;
            case STAGE_DOWNLOADING:
                String cachePath = this.cachePath;
                String resultUrl = task.resultUrl;
                DownloadResultDispatcher resultDispatcher = new DownloadResultDispatcher(this, 5);
                DownloadManager.getInstance().download(resultUrl, cachePath, new DownloadCallbackImpl(this, resultDispatcher));
                break;
            case STAGE_TIMEOUT:
                ThreadUtils.runOnMain(new TaskStepRunnable(this, 2));
                break;
        }
    }

    /**
     * Callback that receives the path of a finished result.
     */
    public interface ResultListener {
        void onResult(String resultPath);
    }
}
