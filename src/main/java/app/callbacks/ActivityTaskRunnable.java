/*
 * Runs one of several UI-side actions, picked by the integer type given at construction, against a
 * target and an argument that each case casts to the types it expects. The cases refresh an
 * exposure preview, start a video export of a project, open the edit screen for an album image,
 * show or hide the empty-recents view, route a retouch result, and read a rendered hair bitmap
 * back to a callback. Because target and arg are plain Objects, a type paired with the wrong
 * objects fails with ClassCastException only when run() executes.
 */
package app.callbacks;

import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import com.garviria.filterset.activity.TestExposureActivity;
import com.garviria.picsfeature.bean.Project;
import com.calvinia.face.app.App;
import com.calvinia.face.app.R;
import com.calvinia.face.app.feature.add.AddAllEditActivity;
import com.calvinia.face.app.feature.add.AddResultActivity;
import com.calvinia.face.app.feature.album.AlbumAddActivity;
import com.calvinia.face.app.feature.editserver.video.export.AnimateExporterHelper;
import com.calvinia.face.app.feature.editserver.video.export.VideoExportParam;
import com.calvinia.face.app.feature.faceretouch.FaceRetouchActivity;
import com.calvinia.face.app.feature.haircut.render.HairFeatureRenderView;
import com.calvinia.face.app.feature.result.ResultActivity;

import app.ui.SaveProjectCallback;
import album.controls.AlbumRefreshTask;
import app.cache.CacheManager;
import app.ads3.Callback;
import app.gl.FrameBufferObject;
import hairrender.HairRenderer;
import app.callback.ExportCallback;
import app.manager.HomeCartoonSelection;
import app.fenvinia.ThreadUtils;
import app.fenvinia.ToastUtils;

import java.io.File;
import java.util.List;

import prilaren.com.pack.bean.Exposure;
import prilaren.com.pack.video.gpuimage.GLBufferUtils;

public final class ActivityTaskRunnable implements Runnable {
    /**
     * Payload for the chosen case; its runtime type must match that case's cast, for example a
     * Runnable for type 1 or a String path for types 2 and 4.
     */
    public final Object arg;
    /**
     * Selects the branch in run(); 0 through 4 have their own cases and any other value falls to
     * the hair-render branch.
     */
    public final int type;
    public final Object target;

    /**
     * Argument order is type, target, arg; swapping the two objects makes the casts in run() fail.
     */
    public ActivityTaskRunnable(int type, Object obj, Object obj2) {
        this.type = type;
        this.target = obj;
        this.arg = obj2;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.type) {
            case 0:
                TestExposureActivity testExposureActivity = (TestExposureActivity) this.target;
                // The exposure is assigned before refresh() so the refresh sees the new value.
                testExposureActivity.exposure = (Exposure) this.arg;
                testExposureActivity.refresh();
                return;
            case 1:
                AddResultActivity addResultActivity = (AddResultActivity) this.target;
                Runnable runnable = (Runnable) this.arg;
                int resultMode = AddResultActivity.DEFAULT_MODE;
                addResultActivity.getClass();
                // The caller's runnable travels inside the ExportCallback, which is in turn
                // wrapped by the SaveProjectCallback handed to the exporter.
                ExportCallback exportCallback = new ExportCallback(addResultActivity, runnable);
                Project project = addResultActivity.currentProject;
                StringBuilder pathBuilder = new StringBuilder();
                // The output path is the external cache directory, a separator, the current
                // millisecond count and ".mp4", so each export gets a time-based file name.
                pathBuilder.append(App.instance.getExternalCacheDir().getAbsolutePath());
                pathBuilder.append(File.separator);
                pathBuilder.append(System.currentTimeMillis());
                pathBuilder.append(".mp4");
                // The duration is scaled by one million and truncated to long (2.5 becomes
                // 2500000), and the frame rate is truncated to int (29.97 becomes 29).
                VideoExportParam videoExportParam = new VideoExportParam((long) (addResultActivity.duration * 1000000.0f), (int) addResultActivity.frameRate, pathBuilder.toString(), 10, false);
                // A clone is passed rather than currentProject itself, so the exporter receives a
                // separate Project object.
                AnimateExporterHelper.getInstance().exportMp4SimpleProject(project.clone(), videoExportParam, new SaveProjectCallback(addResultActivity, exportCallback));
                return;
            case 2:
                AlbumAddActivity albumAddActivity = (AlbumAddActivity) this.target;
                String imagePath = (String) this.arg;
                int addMode = AlbumAddActivity.DEFAULT_MODE;
                // Returns early when isGone() is true, before any intent is started.
                if (albumAddActivity.isGone()) {
                    return;
                }
                Intent intent = new Intent(albumAddActivity, AddAllEditActivity.class);
                intent.putExtra("imagePath", imagePath);
                albumAddActivity.startActivity(intent);
                // Sets the slide animations for this transition; it has to follow startActivity to
                // apply to it.
                albumAddActivity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
                // Schedules an AlbumRefreshTask on the main thread 300 ms after the edit screen is
                // launched.
                ThreadUtils.runOnMainDelayed(new AlbumRefreshTask(albumAddActivity), 300L);
                return;
            case 3:
                AlbumAddActivity.PhotosCallback photosCallback = (AlbumAddActivity.PhotosCallback) this.target;
                List list = (List) this.arg;
                photosCallback.getClass();
                AlbumAddActivity ownerActivity = photosCallback.activity;
                // An empty list shows the no-recent layout (0 is View.VISIBLE); any other size
                // hides it with 4, View.INVISIBLE, which keeps its space in the layout.
                if (list.size() == 0) {
                    ownerActivity.binding.rlNoRecent.setVisibility(0);
                } else {
                    ownerActivity.binding.rlNoRecent.setVisibility(4);
                }
                return;
            case 4:
                FaceRetouchActivity faceRetouchActivity = (FaceRetouchActivity) this.target;
                String resultPath = (String) this.arg;
                // The loading dialog is dismissed first, on both the success branch and the
                // empty-path branch.
                faceRetouchActivity.loadingDialog2.dismiss();
                // A null or empty path counts as failure and falls through to the memory-limited
                // toast.
                if (!TextUtils.isEmpty(resultPath)) {
                    // When resolveType() returns -1 the path goes back to the caller with result
                    // code -1 (RESULT_OK) and the activity finishes; otherwise ResultActivity is
                    // opened and this activity stays.
                    if (HomeCartoonSelection.instance.resolveType() == -1) {
                        Intent resultIntent = new Intent();
                        resultIntent.putExtra("resultPath", resultPath);
                        faceRetouchActivity.setResult(-1, resultIntent);
                        // cacheEnabled is cleared only on this return-to-caller branch.
                        CacheManager.instance.cacheEnabled = false;
                        faceRetouchActivity.finish();
                        return;
                    }
                    Intent viewIntent = new Intent(faceRetouchActivity, ResultActivity.class);
                    viewIntent.putExtra("imagePath", resultPath);
                    faceRetouchActivity.startActivity(viewIntent);
                    return;
                }
                ToastUtils.showResId(R.string.Memory_Limited);
                return;
            // Every type other than 0 to 4 lands here, so the target must be a
            // HairFeatureRenderView.
            default:
                HairFeatureRenderView hairFeatureRenderView = (HairFeatureRenderView) this.target;
                Callback callback = (Callback) this.arg;
                int renderMode = HairFeatureRenderView.DEFAULT_MODE;
                hairFeatureRenderView.getClass();
                Bitmap bitmap = null;
                try {
                    int index = hairFeatureRenderView.selector.getSelectedIndex();
                    // No selection (-1) reports null at once, without touching the renderer.
                    if (index == -1) {
                        callback.onCallback(null);
                        return;
                    }
                    HairRenderer renderer = hairFeatureRenderView.renderer;
                    FrameBufferObject[] frameBuffers = renderer.frameBuffers;
                    // The bounds and null checks mean an out-of-range index or a missing buffer
                    // leaves bitmap null, and the callback receives null instead of an exception.
                    if (frameBuffers != null && index >= 0 && index < frameBuffers.length && frameBuffers[index] != null) {
                        frameBuffers[index].bind();
                        FrameBufferObject frameBuffer = renderer.frameBuffers[index];
                        // The read happens between bind() and bindFramebuffer(), sized by the
                        // selected framebuffer's own width and height.
                        bitmap = GLBufferUtils.readBitmap(frameBuffer.width, frameBuffer.height, false);
                        renderer.frameBuffers[index].bindFramebuffer();
                    }
                    callback.onCallback(bitmap);
                    return;
                } catch (Exception e) {
                    Log.e("HairFeatureRenderView", "Local getResultBitmap: ", e);
                    callback.onCallback(null);
                    return;
                }
        }
    }
}
