/*
 * Saves the current result either as a video or as a still image. For video it pauses the render
 * plugin, clears its project and starts an MP4 export of a clone of the selected Project into the
 * external cache dir. Completion arrives through SaveCallbackImpl, and an ExportCancelHandler for
 * the running export goes into slot 0 of exportHolder. For a photo it captures the render view, or
 * reuses the side-by-side result file, and passes it to MediaManager.saveBitmapFromPath. It then
 * records the path per tab and posts SaveRunnable to the main thread. A null export, a null
 * capture or a failed save dismisses the progress dialog.
 */
package app.editresult;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.calvinia.face.app.App;
import com.calvinia.face.app.R;
import com.calvinia.face.app.feature.editserver.EditServerResultActivity;
import com.calvinia.face.app.feature.editserver.video.ServerRenderPlugin;
import com.calvinia.face.app.feature.editserver.video.export.AnimateExporterHelper;
import com.calvinia.face.app.feature.editserver.video.export.VideoExportParam;

import app.callbacks.UiTaskRunnable;
import app.concurrent.SaveRunnable;
import app.dialog.LoadingDialog;
import app.export.ExportTask;
import app.manager.HomeCartoonSelection;
import app.manager.MediaManager;
import app.fenvinia.BitmapUtils2;
import app.fenvinia.ThreadUtils;
import app.fenvinia.ToastUtils;

import java.io.File;

import prilaren.com.pack.video.commonrender.CommonTextureView;

public final class SaveResultTask implements Runnable {
    public final EditServerResultActivity activity;
    public final boolean isVideoExport;
    public final LoadingDialog progressDialog;
    public final LoadingDialog.ButtonListener[] exportHolder;
    public final Runnable onFinish;

    public SaveResultTask(EditServerResultActivity activity, boolean isVideoExport,
                          LoadingDialog progressDialog,
                          LoadingDialog.ButtonListener[] exportHolder,
                          Runnable onFinish) {
        this.activity = activity;
        this.isVideoExport = isVideoExport;
        this.progressDialog = progressDialog;
        this.exportHolder = exportHolder;
        this.onFinish = onFinish;
    }

    @Override
    public final void run() {
        EditServerResultActivity cachedActivity = activity;
        final boolean isVideoExport = this.isVideoExport;
        final LoadingDialog progressDialog = this.progressDialog;
        final LoadingDialog.ButtonListener[] exportHolder = this.exportHolder;
        final Runnable onFinish = this.onFinish;
        String resultPath1 = null;
        if (isVideoExport) {
            ServerRenderPlugin plugin = cachedActivity.renderPlugin;
            if (plugin != null) {
                // The preview plugin is paused and loses its project before the export starts.
                // SaveDoneRunnable restores both when the export reports back.
                plugin.setPause(true);
                cachedActivity.renderPlugin.setProject(null); //清除视频的图片资源
                System.gc();
                System.gc();
                System.gc();
                final int taskId = cachedActivity.selectedTaskId;
                EditResultStats.logSaveTemplateVideo(taskId, "");
                EditResultStats.logSaveTemplateVideo(taskId, EditResultStats.getGaName());

                // The output file is named by the current time in milliseconds, for example
                // <cacheDir>/1700000000000.mp4.
                String item = App.instance.getExternalCacheDir().getAbsolutePath()+File.separator+System.currentTimeMillis() + ".mp4";
                VideoExportParam param = new VideoExportParam(cachedActivity.currentTask.getDuration(), 24, item, 10, false);
                param.setSrcResTexPath(cachedActivity.renderPlugin.getSrcTexPath(),
                        cachedActivity.renderPlugin.getResultTexPath());

                // The exporter receives picsItem.clone(), not the instance that the plugin was
                // displaying.
                ExportTask export = AnimateExporterHelper.getInstance().exportMp4(cachedActivity.picsItem.clone(), param,
                        new SaveCallbackImpl(cachedActivity, progressDialog, exportHolder, onFinish));

                // A null ExportTask means no export was started. The dialog is closed and slot 0
                // is left as it was.
                if (export == null) {
                    progressDialog.dismiss();
                    return;
                }
                // Stored only after the export has started. ConfirmDialogCallback reads slot 0 at
                // click time, so it reaches this handler.
                exportHolder[0] = new ExportCancelHandler(cachedActivity, export);
            } else {
                Log.w("EditServerResultAct", "toSave: ++++++++++++++++++++++++++++");
                // Without a plugin there is nothing to export, so the dialog goes to the UI thread
                // in a UiTaskRunnable with code 12.
                cachedActivity.runOnUiThread(new UiTaskRunnable(progressDialog, 12));
            }
            return;
        } else {//照片
            // The default capture size is 1024x1024, and the side-by-side tab (3) widens it to
            // 2048x1024.
            int srcWidth = 1024;
            int srcHeight = 1024;
            if (cachedActivity.currentTab == 3) {
                // this.currentTab: 0 无  1 方  2 圆  3 左右
                srcWidth = 2048;
            }
            // In plus mode on tab 0, the capture takes the original image's size.
            // inJustDecodeBounds reads only the width and height without decoding any pixels.
            if (HomeCartoonSelection.instance.resolveType() == -1 && cachedActivity.currentTab == 0) {
                BitmapFactory.Options opts = new BitmapFactory.Options();
                opts.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(cachedActivity.pathParam.originalPathTypeAdd, opts);
                srcWidth = opts.outWidth;
                srcHeight = opts.outHeight;
            }
            CommonTextureView renderer = cachedActivity.binding.renderView;
            Bitmap bitmap = null;
            // Tab 3 skips the capture and reuses resultPath3, which is already on disk, so the
            // 2048 width set above is never used.
            if (cachedActivity.currentTab == 3) {
                resultPath1 = cachedActivity.pathParam.resultPath3;
            } else {
                bitmap = renderer.captureBitmap(srcWidth, srcHeight);
                // A null capture is reported with the Memory_Limited toast, and the dialog is
                // closed.
                if (bitmap == null) {
                    ToastUtils.showResId(R.string.Memory_Limited);
                    progressDialog.dismiss();
                    return;
                }

                // The capture is written as a PNG under a fresh cache path ending in "_rs.png".
                resultPath1 = BitmapUtils2.createCachePath("rs") + "_rs.png";
                BitmapUtils2.saveAsPng(bitmap, resultPath1);
            }

            if (MediaManager.saveBitmapFromPath(cachedActivity, resultPath1)) {
                //保存分享统计
                EditResultStats.logSaveCompareMode(activity.currentTab);
                // Records the saved file for the current compare tab, replacing any earlier path
                // for that tab.
                activity.resultPathMap.put(activity.currentTab, resultPath1);

                // On success the dialog is not dismissed here; it is handed to SaveRunnable on the
                // main thread.
                ThreadUtils.runOnMain(new SaveRunnable(cachedActivity, progressDialog, onFinish));
                return;
            }

            progressDialog.dismiss();
        }
    }
}
