/*
 * Button listener for a running video export, which SaveResultTask stores in slot 0 of its holder
 * array; ConfirmDialogCallback invokes it when the abort prompt is confirmed. On the first click
 * it posts a UiTaskRunnable with code 14, wrapping the ExportTask, onto the render view's render
 * thread.
 */
package app.editresult;

import com.calvinia.face.app.feature.editserver.EditServerResultActivity;

import app.export.ExportTask;
import app.callbacks.UiTaskRunnable;

import prilaren.com.pack.video.commonrender.CommonTextureView;

import app.dialog.LoadingDialog;

public final class ExportCancelHandler implements LoadingDialog.ButtonListener {
    public boolean exported;
    public final EditServerResultActivity activity;
    public final ExportTask exporter;

    public ExportCancelHandler(EditServerResultActivity activity, ExportTask exporterTask) {
        this.activity = activity;
        this.exporter = exporterTask;
    }

    @Override
    public final void onButtonClick(LoadingDialog task) {
        if (!exported) {
            EditServerResultActivity mActivity = activity;
            CommonTextureView mView = mActivity.binding.renderView;
            ExportTask mTask = exporter;
            mView.runOnRenderThread(new UiTaskRunnable(mTask, 14));
        }
        // The flag is set even after the first post, so the render-thread task is queued at most
        // once per handler.
        exported = true;
    }
}
