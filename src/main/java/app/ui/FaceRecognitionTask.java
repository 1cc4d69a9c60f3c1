/*
 * Runnable that carries one of two jobs, chosen by kind in the constructor: kind 0 hands a project
 * save result to a Callback, and kind 1 moves the face recognition screen on according to its
 * processState. Both paths return without doing any work if the owning activity is finishing or
 * destroyed.
 */
package app.ui;

import android.app.Activity;
import android.graphics.Bitmap;

import com.calvinia.face.app.feature.album.facerecognition.FaceRecognitionActivity;
import com.calvinia.face.app.feature.haircut.HairItem;

import java.util.concurrent.TimeUnit;

import analytics.AnalyticsTracker;
import app.ads3.Callback;
import app.cartoon.CartoonTask;
import app.facerecognition.DispatchTask;
import app.facerecognition.HairEditCallback;
import app.facerecognition.ImageRefreshTask;
import app.hair.HairItemCache;
import app.hair.HairRenderParams;
import app.hair.HairRenderTask;
import app.hair.HairStickerHelper;
import app.manager.HomeCartoonSelection;
import app.fenvinia.ThreadUtils;

public final class FaceRecognitionTask implements Runnable {

    /**
     * Set to 0 or 1 by the constructors; run treats any value other than 0 as the recognition
     * path.
     */
    public final int kind;

    public final Object target;
    /**
     * These hold different things depending on kind: a Boolean and a Callback for kind 0, and two
     * strings for kind 1 that run reads as a hair mask path and a resolution ratio.
     */
    public final Object firstArg;
    public final Object secondArg;
    public final String text;

    /**
     * Argument order differs between the constructors: text comes second here and last in the
     * other one.
     */
    public FaceRecognitionTask(FaceRecognitionActivity target, String text, String first, String second) {
        this.kind = 1;
        this.target = target;
        this.text = text;
        this.firstArg = first;
        this.secondArg = second;
    }

    public FaceRecognitionTask(SaveProjectCallback target, Boolean first, Callback second, String text) {
        this.kind = 0;
        this.target = target;
        this.firstArg = first;
        this.secondArg = second;
        this.text = text;
    }

    @Override
    public void run() {
        switch (kind) {
            //把保存结果交给回调
            case 0:
                SaveProjectCallback c = (SaveProjectCallback) target;
                Boolean success = (Boolean) firstArg;
                Callback callback = (Callback) secondArg;
                Activity activity = c.activity;
                // Once the activity is finishing or destroyed the result is dropped. The Boolean
                // is unboxed below, so it must not be null.
                if (activity.isFinishing() || activity.isDestroyed()) return;
                if (success) {
                    if (callback != null) {
                        callback.onCallback(text);
                    }
                } else {
                    if (callback != null) {
                        callback.onCallback(null);
                    }
                }
                break;

            default:
                FaceRecognitionActivity context = (FaceRecognitionActivity) target;
                String hairMaskPath = (String) firstArg;
                String resolutionRatio = (String) secondArg;

                if (context.isFinishing() || context.isDestroyed()) return;

                // States 3 and 5 send the same progress update and status 0 before starting their
                // work; the image refresh is delayed by 1000 ms on the background executor.
                if (context.processState == 3) {
                    context.onProgress(900, 100, 1000);
                    context.onStatusChange(0);
                    ImageRefreshTask task = new ImageRefreshTask(
                            context, 1);
                    ThreadUtils.backgroundExecutor.schedule(task, 1000, TimeUnit.MILLISECONDS);
                }
                else if (context.processState == 5) {
                    context.onProgress(900, 100, 1000);
                    context.onStatusChange(0);

                    HairRenderParams params = new HairRenderParams(context.selectedFaceIndex == 1, this.text);
                    Bitmap bitmap = context.sourceBitmap;
                    float[] centerPoints = context.faceCenterPoints;
                    HairEditCallback hairEditCallback = new HairEditCallback(context);
                    // The sticker refresh flag uses the same face-index test as the render params.
                    // The render takes entry 0 of allItems, so the cache must hold at least one
                    // item.
                    HairStickerHelper.getInstance().needsRefresh = context.selectedFaceIndex == 1;
                    HairItemCache.getInstance().buildAllItems();
                    HairItemCache cache = HairItemCache.getInstance();
                    if (cache.allItems == null) {
                        cache.buildAllItems();
                    }
                    HairItem item = (HairItem) cache.allItems.get(0);
                    HairRenderTask task = new HairRenderTask(params, bitmap, item, centerPoints, hairEditCallback);
                    ThreadUtils.runBackground(task);
                }
                else {
                    // Every other state starts the cartoon flow. State 0 also logs an analytics
                    // event, and which event depends on whether selectedFaceIndex is 0.
                    if (context.processState == 0) {
                        if (context.selectedFaceIndex == 0) {
                            AnalyticsTracker.logEvent("性转功能加载页_识别到男生", "1.0");
                        } else {
                            AnalyticsTracker.logEvent("性转功能加载页_识别到女生", "1.0");
                        }
                    }
                    // Before DispatchTask runs, the shared selection is reset to this face index
                    // with no group, and faceDetectCallback is replaced.
                    HomeCartoonSelection selection = HomeCartoonSelection.instance;
                    selection.toonIndex = context.selectedFaceIndex;
                    selection.cartoonGroup = null;
                    context.faceDetectCallback = new CartoonTask(context);
                    DispatchTask task = new DispatchTask(context, hairMaskPath, resolutionRatio,
                            0);
                    ThreadUtils.runBackground(task);
                }
                break;
        }
    }
}
