/*
 * Dispatches on kind and casts its three argument fields to the types each branch expects,
 * carrying results back into screens. Kind 0 shows a filter result posted by FilterResultCallback.
 * Kind 1 wraps a runnable and completer in UiActionTask kind 3 for a DelegatingExecutor's
 * delegate. Kind 2 shows an export result on the test export screen, and kind 3 cycles a text
 * line. Every other kind closes a loading dialog and opens the edit-server result screen.
 */
package app.callbacks;

import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.Toast;

import app.concurrent.DelegatingExecutor;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import app.fenvinia.ToastUtils;
import app.export.ExportActivityListener;
import com.prilaren.vavcomposition.export.ExportResult;

import com.prilaren.vavcomposition.export.TestExportActivity;
import com.calvinia.face.app.feature.album.facerecognition.FaceRecognitionActivity;
import com.calvinia.face.app.feature.editserver.EditServerResultActivity;
import com.calvinia.face.app.feature.editserver.editrender.EditServerActivity;

import java.io.Serializable;
import java.util.ArrayList;

import prilaren.com.pack.bean.Filter;
import app.dialog.LoadingDialog;

public final class UiUpdateRunnable implements Runnable {
    /**
     * Values outside 0 to 3 reach the default branch, which launches the edit-server result
     * screen.
     */
    public final int kind;
    public final Object arg0;
    public final Object arg1;
    public final Object arg2;

    /**
     * kind is the last parameter, after the three arguments.
     */
    public UiUpdateRunnable(Object arg0, Object arg1, Object arg2, int kind) {
        this.kind = kind;
        this.arg0 = arg0;
        this.arg1 = arg1;
        this.arg2 = arg2;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                FilterResultCallback callback = (FilterResultCallback) arg0;
                Bitmap bitmap = (Bitmap) arg1;
                Filter filter = (Filter) arg2;
                callback.activity.binding.resultImageView.setImageBitmap(bitmap);
                ToastUtils.showText("处理完毕" + filter.tag);
                return;
            case 1:
                DelegatingExecutor delegatingExecutor = (DelegatingExecutor) arg0;
                Runnable runnable = (Runnable) arg1;
                CallbackToFutureAdapter.Completer completer = (CallbackToFutureAdapter.Completer) arg2;
                delegatingExecutor.getClass();
                // The runnable is not run here. It is wrapped together with its completer and
                // executed on the delegate, where a thrown exception can reach the completer.
                UiActionTask uiActionTask = new UiActionTask(3, runnable, completer);
                delegatingExecutor.delegate.execute(uiActionTask);
                return;
            case 2:
                ExportActivityListener listener = (ExportActivityListener) arg0;
                ExportResult exportProgress = (ExportResult) arg1;
                com.prilaren.vavcomposition.export.ExportConfig result = (com.prilaren.vavcomposition.export.ExportConfig) arg2;
                TestExportActivity testExportActivity = listener.activity;
                // stateText shows the result's string form for every code, before the code is
                // checked.
                testExportActivity.stateText.setText(exportProgress.toString());
                int code = exportProgress.code;
                // Code 1000 shows the output and 1006 shows a failure toast. Every code re-enables
                // start and pick and disables cancel.
                if (code == 1000) {
                    TestExportActivity.showResult(testExportActivity, result.outputPath);
                } else if (code == 1006) {
                    Toast.makeText(testExportActivity, "export failed.", Toast.LENGTH_SHORT).show();
                }
                testExportActivity.startButton.setEnabled(true);
                testExportActivity.cancelButton.setEnabled(false);
                testExportActivity.pickButton.setEnabled(true);
                return;
            case 3:
                FaceRecognitionActivity.TextCycleTask timerTask = (FaceRecognitionActivity.TextCycleTask) arg0;
                ArrayList arrayList = (ArrayList) arg1;
                int[] indexHolder = (int[]) arg2;
                timerTask.owner.binding.contentText.setText((CharSequence) arrayList.get(indexHolder[0] % arrayList.size()));
                indexHolder[0] = indexHolder[0] + 1;
                return;
            default:
                EditServerActivity editServerActivity = (EditServerActivity) arg0;
                LoadingDialog loadingDialog = (LoadingDialog) arg1;
                String imagePath = (String) arg2;
                int noIndex = EditServerActivity.NO_INDEX;
                editServerActivity.getClass();
                // The dialog is closed before the next screen starts, so it is not left over the
                // old activity.
                loadingDialog.dismiss();
                Intent intent = new Intent(editServerActivity, EditServerResultActivity.class);
                // The edit path, the processed image path, the chosen background and the face crop
                // data travel as extras under these keys.
                intent.putExtra("pathParam", editServerActivity.pathParam);
                intent.putExtra("imagePath", imagePath);
                intent.putExtra("selectedBgResItem", editServerActivity.selectedBackground);
                intent.putExtra("faceCropData", (Serializable) editServerActivity.faceCropData);
                editServerActivity.startActivity(intent);
                return;
        }
    }
}
