/*
 * Runs one of several small jobs chosen by kind. target, arg1 and arg2 are cast to different types
 * for each kind, so every construction site must pass the matching objects. Kind 0 finishes a test
 * export, 1 opens the add-result screen, 2 saves a result image, 3 copies an image for sharing,
 * and any other value saves a hair-edit bitmap. The branches that do file work pass their UI step
 * on through ActionRunnable or ActionTask.
 */
package app.export;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;

import com.prilaren.vavcomposition.export.TestExportActivity;
import com.prilaren.vavcomposition.export.ExportConfig;
import com.prilaren.vavcomposition.export.ExportResult;
import com.calvinia.face.app.App;
import com.calvinia.face.app.feature.add.AddAllEditActivity;
import com.calvinia.face.app.feature.add.AddResultActivity;
import com.calvinia.face.app.feature.editserver.template.TpDir;
import com.calvinia.face.app.feature.haircut.HairEditActivity;

import app.callbacks.ActionRunnable;
import app.callbacks.ActionTask;
import app.dialog.LoadingDialog;
import app.util2.FileUtils;
import app.manager.MediaManager;
import app.editresult.EditResultStats;
import app.editresult.ResultPathParam;
import app.editresult.SaveCallbackImpl;
import app.fenvinia.BitmapUtils;
import app.fenvinia.ThreadUtils;

public final class TaskRunnable implements Runnable {
    /**
     * Selects the branch in run; any value outside 0 to 3 falls into the hair-edit branch.
     */
    public final int kind;
    public final Object target;
    public final Object arg1;
    public final Object arg2;

    public TaskRunnable(Object target, Object arg1, Object arg2, int kind) {
        this.kind = kind;
        this.target = target;
        this.arg1 = arg1;
        this.arg2 = arg2;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                ExportProgressListener progressListener = (ExportProgressListener) target;
                ExportResult editSession = (ExportResult) arg1;
                ExportConfig exporter = (ExportConfig) arg2;
                TestExportActivity activity = progressListener.activity;
                activity.stateText.setText(editSession.toString());
                // Code 1000 shows the output file. Code 1006 throws, so the button states below
                // are left unchanged.
                if (editSession.code == 1000) {
                    TestExportActivity.showResult(activity, exporter.outputPath);
                } else if (editSession.code == 1006) {
                    throw new RuntimeException("???");
                }
                activity.reverseExportButton.setEnabled(true);
                activity.reverseCancelButton.setEnabled(false);
                activity.reverseReleaseButton.setEnabled(true);
                break;
            case 1:
                AddAllEditActivity addAllEditActivity = (AddAllEditActivity) target;
                LoadingDialog loadingDialog = (LoadingDialog) arg1;
                ResultPathParam pathParam = (ResultPathParam) arg2;
                int i = AddAllEditActivity.DEFAULT_FLAG;
                loadingDialog.dismiss();
                // The dialog is already dismissed when isGone makes the method return without
                // navigating.
                if (addAllEditActivity.isGone()) {
                    return;
                }
                Intent intent = new Intent(addAllEditActivity, AddResultActivity.class);
                intent.putExtra("pathParam", pathParam);
                addAllEditActivity.startActivity(intent);
                break;
            case 2:
                AddResultActivity addResultActivity = (AddResultActivity) target;
                LoadingDialog dialog = (LoadingDialog) arg1;
                Runnable runnable = (Runnable) arg2;
                boolean save = MediaManager.saveBitmapFromPath(addResultActivity, addResultActivity.resultPath);
                // Only a successful save is logged and continues on the main thread with the
                // dialog and runnable; a failed save just closes the dialog.
                if (save) {
                    EditResultStats.logSaveCompareMode(addResultActivity.compareId);
                    ThreadUtils.runOnMain(new ActionRunnable(addResultActivity, dialog, runnable, 3));
                } else {
                    dialog.dismiss();
                }
                break;
            case 3:
                SaveCallbackImpl callback = (SaveCallbackImpl) target;
                String imagePath = (String) arg1;
                Runnable r = (Runnable) arg2;
                String shareImage = TpDir.getTemplateExportAbsPath();
                // Copies the image to the template export path and then asks the media scanner to
                // index the copy.
                FileUtils.copyFile(imagePath, shareImage);
                // 保存到相册
                MediaScannerConnection.scanFile(App.instance,
                        new String[]{shareImage}, null, null);
                // The UI step receives the copy's path, not the original imagePath.
                callback.activity.runOnUiThread(new ActionRunnable(callback, shareImage, r));
                break;
            default:
                HairEditActivity hairEditActivity = (HairEditActivity) target;
                Bitmap bitmap = (Bitmap) arg1;
                LoadingDialog dialog1 = (LoadingDialog) arg2;
                int flags = HairEditActivity.DEFAULT_FLAG;
                // The bitmap is written to a fresh path and recycled immediately, so callers must
                // not use it afterwards. Only the new path reaches the UI step.
                String newPath = FileUtils.newImagePath();
                BitmapUtils.saveBitmap(bitmap, newPath);
                bitmap.recycle();
                hairEditActivity.runOnUiThread(new ActionTask(hairEditActivity, dialog1, newPath));
                break;
        }
    }
}
