/*
 * Deferred action whose kind chooses among three jobs. The target is cast to whatever that job
 * needs, and key serves as a location, a map key or a status code. Kind 0 uploads a float vector
 * through SizedFilter. Kind 1 gives an AddServerEditActivity a placement matrix for the key,
 * building and caching it on first use, and applies it to both image views and the touch view. Any
 * other kind treats target as a CartoonTask while its activity is still present: it either sets a
 * pending-dialog flag and stops, or shows a retry dialog for the status and then calls the
 * listener's onRetry.
 */
package com.alrilin.gl.filters.base;

import android.content.Context;

import com.calvinia.face.app.R;
import com.calvinia.face.app.feature.add.AddServerEditActivity;
import com.calvinia.face.app.view.TouchMatrixView;

import app.fenvinia.GeometryUtils;

import app.cartoon.CartoonTask;
import app.cartoon.ServerTaskCallback;
import app.cartoon.IdleResetCallback;
import app.cartoon.ProgressStage0Callback;
import app.cartoon.ErrorDismissCallback;
import app.cartoon.ProgressStage330Callback;
import app.cartoon.RetryDismissCallback;
import app.cartoon.ProgressStage600Callback;

import java.util.HashMap;

import dialog.ActivityDialog;
import dialog.AlertDialogBuilder;

public final class MultiActionRunnable implements Runnable {
  public final int kind;
  public final Object target;
  public final int key;

  /**
   * Argument order differs from field order: target, key, kind.
   */
  public MultiActionRunnable(Object target, int key, int kind) {
    this.kind = kind;
    this.target = target;
    this.key = key;
  }

  @Override
  public final void run() {

    switch (this.kind) {
      case 0:
        SizedFilter.uploadVector(this.key, (float[]) this.target);
        return;
      case 1:
        AddServerEditActivity addActivity = (AddServerEditActivity) this.target;
        HashMap<Integer, android.graphics.Matrix> matrixMap = addActivity.matrixMap;
        // 读取这个key的matrix
        android.graphics.Matrix matrix = matrixMap.get(this.key);
        // Matrices are cached per key, so each key is centred only once, and later runs reuse
        // whatever matrix object the map holds.
        if (matrix == null) {
          // 没有就新建一个
          matrix = new android.graphics.Matrix();
          // 计算位移
          addActivity.offsetX = (float)(addActivity.containerWidth - addActivity.sourceBitmap.getWidth()) / 2.0F;
          // Centres the bitmap in the container. A 1080-wide container and a 720-wide bitmap give
          // (1080 - 720) / 2 = 180, and a bitmap larger than the container gives a negative
          // offset. Only the horizontal offset is stored on the activity.
          float dy = (float)(addActivity.containerHeight - addActivity.sourceBitmap.getHeight()) / 2.0F;
          // 移动到中心点上
          matrix.postTranslate(addActivity.offsetX, dy);
          // 缓存起来
          matrixMap.put(this.key, matrix);
          // Seeds the touch view's state only on first creation: savedMatrix and matrix copy the
          // new matrix's values, and the start size is the bitmap's pixel size.
          TouchMatrixView touchView = addActivity.binding.touchView;
          int width = addActivity.sourceBitmap.getWidth();
          int height = addActivity.sourceBitmap.getHeight();
          GeometryUtils.MatrixState params = touchView.matrixParams;
          params.savedMatrix.set(matrix);
          params.matrix.set(matrix);
          params.startWidth = width;
          params.startHeight = height;
        }

        // 用matrix设置图片矩阵
        addActivity.binding.ivOriginal.setImageBitmap(addActivity.sourceBitmap);
        // Both views get the same matrix on every call, cached or not, so the original and the
        // result stay aligned.
        addActivity.binding.ivOriginal.setImageMatrix(matrix);
        addActivity.binding.ivResult.setImageBitmap(addActivity.currentBitmap);
        addActivity.binding.ivResult.setImageMatrix(matrix);
        // Replaces the touch view's matrix reference with the cached instance, whereas the set
        // calls above only copied values.
        addActivity.binding.touchView.getMatrixParams().matrix = matrix;
        return;
      default:
        CartoonTask cartoonTask = (CartoonTask)this.target;
        if (!cartoonTask.listener.isActivityGone()) {
          ServerTaskCallback mainCallback = cartoonTask.listener;
          // When the listener reports cancelled, no dialog is shown. The matching
          // isPopUploadDialog, isPopCommitDialog or isPopDownloadDialog flag is set instead, and
          // run returns before onRetry.
          boolean toast = mainCallback.isCancelled();
          ActivityDialog.DialogCallback negativeListener = null;
          Context context = cartoonTask.context;

          // Key 4, keys 5 and 6, and key 9 each pick a title, message and button callbacks; any
          // other key shows nothing but still reaches onRetry.
          switch (this.key) {
            case 4:
              if (toast) {
                cartoonTask.isPopUploadDialog = true;
                return;
              } else {
                AlertDialogBuilder builder = new AlertDialogBuilder(context);
                builder.setTitle(cartoonTask.getStringOrEmpty(R.string.please_check_your_network));
                builder.setMessage(cartoonTask.getStringOrEmpty(R.string.failed_to_upload));
                // On the face recognition page the negative button gets null text and a null
                // listener; elsewhere it is exit with IdleResetCallback.
                builder.setNegativeButton(cartoonTask.isFaceRecognitionPage() ?
                  null : cartoonTask.getStringOrEmpty(R.string.exit),
                  cartoonTask.isFaceRecognitionPage() ? null : new IdleResetCallback(cartoonTask));
                builder.setPositiveButton(cartoonTask.getStringOrEmpty(R.string.try_again),
                  new ProgressStage0Callback(cartoonTask));
                builder.show();
              }
              break;
            case 5:
            case 6:
              if (toast) {
                cartoonTask.isPopCommitDialog = true;
                return;
              } else {
                AlertDialogBuilder builder = new AlertDialogBuilder(context);
                builder.setTitle(cartoonTask.getStringOrEmpty(R.string.server_processing_failed));
                builder.setMessage(cartoonTask.getStringOrEmpty(R.string.server_error));
                String negative = cartoonTask.isFaceRecognitionPage() ?
                  null : cartoonTask.getStringOrEmpty(R.string.exit);
                if (!cartoonTask.isFaceRecognitionPage()) {
                  negativeListener = new ErrorDismissCallback(cartoonTask);
                }
                builder.setNegativeButton(negative, negativeListener);
                builder.setPositiveButton(cartoonTask.getStringOrEmpty(R.string.try_again),
                  new ProgressStage330Callback(cartoonTask));
                builder.show();
              }
              break;
            case 9:
              if (toast) {
                cartoonTask.isPopDownloadDialog = true;
                return;
              } else {
                AlertDialogBuilder builder = new AlertDialogBuilder(context);
                builder.setTitle(cartoonTask.getStringOrEmpty(R.string.processing_completed_please));
                builder.setMessage(cartoonTask.getStringOrEmpty(R.string.failed_to_download));
                builder.setNegativeButton(cartoonTask.isFaceRecognitionPage() ?
                  null : cartoonTask.getStringOrEmpty(R.string.exit),
                  cartoonTask.isFaceRecognitionPage() ? null : new RetryDismissCallback(cartoonTask));
                builder.setPositiveButton(cartoonTask.getStringOrEmpty(R.string.try_again),
                  new ProgressStage600Callback(cartoonTask));
                builder.show();
              }
              break;
          }

          // Reached after a dialog is shown or for an unmatched key, never on the flag path;
          // skipped if the listener is null.
          ServerTaskCallback cb = cartoonTask.listener;
          if (cb != null) {
            cb.onRetry();
          }
        }
        return;
    }
  }
}
