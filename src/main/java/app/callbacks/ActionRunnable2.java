/*
 * Runs one of nine bodies, chosen by the integer kind, and each body casts the shared target and
 * payload fields to the types it needs. The constructor only stores the three fields and all work
 * happens in run. The caller must therefore pass a target and payload whose runtime types match
 * the kind, or the casts throw ClassCastException. Case 0 sends a filter test through
 * FilterResultCallback, and case 3 rebuilds an ExportTask's frame slots and starts its four stage
 * futures. The default branch takes every kind not listed, including negative values.
 */
package app.callbacks;

import app.core.AppContext;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import app.download.DownloadHelper;
import app.effects.FilterManager;
import app.effects.FilterTask;
import app.export.ExportTask;
import app.export.UiTaskRunnable;
import app.editserver.view.CurrPointRenderer;
import app.hair.HairRenderParams;
import album.controls.AlbumFolderPopup;
import glrender.GlPreviewView;
import app.ads3.Callback;

import android.app.ActivityManager;
import android.graphics.Bitmap;
import android.graphics.PointF;

import com.garviria.filterset.activity.TestFilterActivity;
import com.garviria.filterset.activity.TestGlitchActivity;
import com.calvinia.face.app.feature.add.AddResultActivity;
import com.calvinia.face.app.feature.album.AlbumAddActivity;
import com.calvinia.face.app.feature.editserver.EditServerResultActivity;
import com.calvinia.face.app.feature.haircut.HairPathParam;

import java.io.File;
import java.util.List;

import prilaren.com.pack.bean.Filter;
import prilaren.com.pack.bean.FilterCallback;

public final class ActionRunnable2 implements Runnable {
    /**
     * Selects the branch in run. Values 0 to 7 have their own cases, and any other value falls
     * through to the hair-parameter branch.
     */
    public final int kind;
    /**
     * Untyped on purpose for reuse across branches. Each case casts it, so its class must match
     * what that case expects.
     */
    public final Object target;
    public final Object payload;

    public ActionRunnable2(int kind, Object target, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                TestFilterActivity activity = (TestFilterActivity) target;
                Filter filter = (Filter) payload;
                Bitmap bitmap = activity.sourceBitmap;
                FilterResultCallback callback = new FilterResultCallback(activity, filter);
                // Both seek bars are read as percentages, so a progress of 75 becomes 0.75 before
                // it is passed to the filter.
                float progress = activity.binding.progressSeekBar.getProgress() / 100.0f;
                float min = activity.binding.minSeekBar.getProgress() / 100.0f;
                // A null filter, a null bitmap or a recycled bitmap skips both paths and reports
                // null with code -1 through the same callback, so the activity still gets an
                // update.
                if (filter != null && bitmap != null && !bitmap.isRecycled()) {
                    // If the filter image is already at its local path, the filter is applied at
                    // once. Otherwise it is downloaded to that path, and FilterTask carries the
                    // same progress, min, bitmap, filter and callback.
                    if (new File(filter.getImagePath()).exists()) {
                        FilterManager.applyFilter(filter, bitmap, progress, min, callback);
                        return;
                    } else {
                        DownloadHelper.getInstance().download(filter.tag, filter.getImageUrl(), filter.getImagePath(), new FilterTask(progress, min, bitmap, filter, callback));
                        return;
                    }
                }
                callback.onCallback(null, -1);
                return;
            case 1:
                TestGlitchActivity.GlitchFilterCallback glitchCallback = (TestGlitchActivity.GlitchFilterCallback) target;
                glitchCallback.owner.binding.previewImageView.setImageBitmap((Bitmap) payload);
                return;
            case 2:
                Runnable runnable = (Runnable) target;
                CallbackToFutureAdapter.Completer completer = (CallbackToFutureAdapter.Completer) payload;
                // Only a thrown exception is passed to the completer. On success nothing here sets
                // it.
                try {
                    runnable.run();
                } catch (Exception e) {
                    completer.setException(e);
                }
                return;
            case 3:
                ExportTask exporter = (ExportTask) target;
                com.prilaren.vavcomposition.export.ExportConfig request = (com.prilaren.vavcomposition.export.ExportConfig) payload;
                // The lock is held from before the frame slots are rebuilt until the head and tail
                // indices are set, so the slot list and both indices change together under it.
                exporter.contextLock.lock();
                ActivityManager activityManager = (ActivityManager) AppContext.context.getSystemService("activity");
                ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
                float totalMemGb;
                // totalMem is in bytes, and dividing by 1000 three times gives decimal gigabytes.
                // With no ActivityManager the value is -1.
                if (activityManager == null) {
                    totalMemGb = -1.0f;
                } else {
                    activityManager.getMemoryInfo(memoryInfo);
                    totalMemGb = memoryInfo.totalMem / 1000.0f / 1000.0f / 1000.0f;
                }
                // A twentieth of the total RAM is spent on RGBA frame buffers, clamped to 3..10 frames
                long memoryBudget = (long) (totalMemGb / 20.0 * 1000.0 * 1000.0 * 1000.0);
                // Example: 4 GB gives a budget of 200,000,000 bytes, and a 1920x1080 frame needs
                // 8,294,400 bytes. That allows 24 frames, which is clamped to 10. With -1 GB the
                // budget is negative, so the count is raised to 3.
                int frameCount = (int) (memoryBudget * 1.0 / (long) (request.width * request.height * 4));
                if (frameCount < 3) {
                    frameCount = 3;
                } else if (frameCount > 10) {
                    frameCount = 10;
                }
                exporter.pipelineDepth = frameCount;
                exporter.frameSlots.clear();
                for (int i = 0; i < exporter.pipelineDepth; i++) {
                    exporter.frameSlots.add(new ExportTask.FrameSlot());
                }
                try {
                    // The head starts before the first slot and the tail at the last slot index,
                    // for example -1 and 9 with ten slots.
                    exporter.headIndex = -1;
                    exporter.tailIndex = exporter.pipelineDepth - 1;
                } finally {
                    exporter.contextLock.unlock();
                }
                // These six flags are cleared outside the lock but before any stage is submitted,
                // so each stage starts with them false.
                exporter.frameRendered = false;
                exporter.videoDrained = false;
                exporter.videoDone = false;
                exporter.audioDrained = false;
                exporter.stopRequested = false;
                exporter.audioInputDone = false;
                // Each stage runs on its own executor, and its future is kept on the exporter:
                // render loop, video-encoder feed, audio encoder, muxer.
                exporter.renderFuture = exporter.eglReleaseExecutor.submit(new androidx.core.widget.c(exporter, 5));
                exporter.videoTask = exporter.encoderReleaseExecutor.submit(new androidx.core.widget.d_2(exporter, 2));
                exporter.audioTask = exporter.ioExecutor.submit(new DispatchRunnable(exporter, 4));
                exporter.muxTask = exporter.pipelineExecutor.submit(new UiTaskRunnable(exporter, 0));
                return;
            case 4:
                AddResultActivity addResultActivity = (AddResultActivity) target;
                Callback pathCallback = (Callback) payload;
                int defaultIndex = AddResultActivity.DEFAULT_INDEX;
                // With a callback, photo mode sends resultPath and other modes send the saved path
                // at currentIndex. With no callback, nothing is reported.
                if (pathCallback != null) {
                    pathCallback.onCallback(addResultActivity.photoMode ? addResultActivity.resultPath : (String) addResultActivity.savedPaths.get(addResultActivity.currentIndex));
                    return;
                } else {
                    addResultActivity.getClass();
                    return;
                }
            case 5:
                AlbumAddActivity albumAddActivity = (AlbumAddActivity) target;
                List list = (List) payload;
                AlbumFolderPopup albumFolderPopup = albumAddActivity.folderPopup;
                albumFolderPopup.folders = list;
                albumFolderPopup.adapter.setItems(list);
                return;
            case 6:
                EditServerResultActivity resultActivity = (EditServerResultActivity) target;
                PointF startPoint = (PointF) payload;
                int resultDefaultIndex = EditServerResultActivity.DEFAULT_INDEX;
                // Returns early when the activity is finishing, is destroyed or has no renderer,
                // so no redraw reaches a torn-down screen.
                if (resultActivity.isFinishing() || resultActivity.isDestroyed() || resultActivity.renderer == null) {
                    return;
                }
                CurrPointRenderer currPointRenderer = resultActivity.renderer.currPointRenderer;
                // The point is set and a redraw requested only when a current-point renderer
                // exists. Otherwise the point is dropped.
                if (currPointRenderer != null) {
                    currPointRenderer.setCurrPoint(startPoint);
                    resultActivity.renderer.redraw();
                    return;
                }
                return;
            case 7:
                GlPreviewView glPreviewView = (GlPreviewView) target;
                Bitmap previewBitmap = (Bitmap) payload;
                int baseIndex = GlPreviewView.BASE_INDEX;
                glPreviewView.getClass();
                // The bitmap is not used on the calling thread. It is handed to the view's GL
                // thread.
                glPreviewView.runOnGlThread(new androidx.browser.trusted.i_2(11, glPreviewView, previewBitmap));
                return;
            default:
                // Every kind outside 0 to 7 lands here. A null result gives the callback null.
                // Otherwise the callback gets a HairPathParam built from result, useDefault as
                // isFemale, and path. A null callback drops either outcome.
                HairRenderParams hairRenderParams = (HairRenderParams) target;
                Callback paramCallback = (Callback) payload;
                if (hairRenderParams.result == null) {
                    if (paramCallback != null) {
                        paramCallback.onCallback(null);
                        return;
                    }
                    return;
                } else {
                    HairPathParam hairPathParam = new HairPathParam();
                    hairPathParam.project = hairRenderParams.result;
                    hairPathParam.isFemale = hairRenderParams.useDefault;
                    hairPathParam.userImagePath = hairRenderParams.path;
                    if (paramCallback != null) {
                        paramCallback.onCallback(hairPathParam);
                        return;
                    }
                    return;
                }
        }
    }
}
