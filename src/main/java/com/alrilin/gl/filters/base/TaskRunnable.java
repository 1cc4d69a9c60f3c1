/*
 * Deferred action chosen by kind, with the target cast per kind and value used as a location,
 * texture argument, index, status or position. Kind 0 uploads a float array through SizedFilter,
 * and kind 1 adds a texture to a TextureBatch. Kind 2 runs an activity's pending task if the
 * selection still matches, and kind 3 reports a CartoonTask failure by dialog or flag. Kind 4
 * reports success to a VideoMorphTask, and any other kind refreshes one banner adapter item.
 */
package com.alrilin.gl.filters.base;

import android.content.Context;

import com.calvinia.face.app.R;
import com.calvinia.face.app.feature.add.AddAllEditActivity;
import com.calvinia.face.app.feature.editserver.video.network.VideoMorphTask;
import com.calvinia.face.app.feature.home.homeview.banner.BannerItemRef;

import app.callbacks.MultiCallback;

import app.cartoon.task.CartoonTask;
import app.cartoon.task.MaskDialogListener;
import app.cartoon.task.DiscardDialogListener;
import app.cartoon.task.RetryDialogListener;
import app.cartoon.task.SkipDialogListener;
import app.cartoon.task.ResumeDialogListener;

import filter.texture.TextureBatch;
import app.ui.FaceDetectCallback;
import dialog.ActivityDialog;
import dialog.AlertDialogBuilder;

public final class TaskRunnable implements Runnable {
  public final int kind;
  public final int value;
  public final Object target;

  /**
   * Shortcut for kind 0: the array becomes the target, and addrKey becomes the value passed to
   * uploadFloatArray.
   */
  public TaskRunnable(int addrKey, float[] map) {
    this.kind = 0;
    this.value = addrKey;
    this.target = map;
  }

  public TaskRunnable(Object object, int value, int kind) {
    this.kind = kind;
    this.target = object;
    this.value = value;
  }

  @Override
  public final void run() {

    switch (this.kind) {
      case 0:
        SizedFilter.uploadFloatArray(this.value, (float[]) this.target);
        return;
      case 1:
        TextureBatch batch = (TextureBatch) this.target;
        // Passes the batch's own textureId together with the value and 1 to addTexture.
        batch.addTexture(batch.textureId, this.value, 1);
        return;
      case 2:
        FaceDetectCallback cb = (FaceDetectCallback)this.target;
        AddAllEditActivity activity = cb.activity;
        // Drops the run if the activity is gone or the selection has moved. With value 2 and
        // selectedIndex now 3, pendingTask is not run. A null pendingTask is skipped.
        if (!activity.isGone() && activity.selectedIndex == this.value) {
          Runnable task = activity.pendingTask;
          if (task != null) {
            task.run();
          }
        }
        return;
      case 3:
        CartoonTask cartoonTask = (CartoonTask)this.target;
        if (!cartoonTask.taskCallback.isActivityGone()) {
          // If cancelled, no dialog is shown; the flag for that status is set instead.
          boolean cancelled = cartoonTask.taskCallback.isCancelled();
          Context context = cartoonTask.context;
          ActivityDialog.DialogCallback negativeListener = null;
          AlertDialogBuilder dialogBuilder;

          // Status 4 uses the upload-failure strings, 5 and 6 share the server-error strings, and
          // 9 uses the download-failure strings; other values do nothing. No onRetry call follows,
          // unlike in MultiActionRunnable.
          switch(this.value) {
            case 4:
              if (cancelled) {
                cartoonTask.isPopUploadDialog = true;
              } else {
                dialogBuilder = new AlertDialogBuilder(context);
                dialogBuilder.setTitle(cartoonTask.getStringOrEmpty(R.string.please_check_your_network));
                dialogBuilder.setMessage(cartoonTask.getStringOrEmpty(R.string.failed_to_upload));
                // On the face recognition page the exit button gets neither text nor a listener;
                // elsewhere each status has its own dismiss listener.
                dialogBuilder.setNegativeButton(cartoonTask.isFaceRecognitionPage()
                  ? null : cartoonTask.getStringOrEmpty(R.string.exit),
                  cartoonTask.isFaceRecognitionPage()
                    ? null : new MaskDialogListener(cartoonTask));
                dialogBuilder.setPositiveButton(cartoonTask.getStringOrEmpty(R.string.try_again),
                  new ResumeDialogListener(cartoonTask));
                dialogBuilder.show();
              }
              break;
            case 5:
            case 6:
              if (cancelled) {
                cartoonTask.isPopCommitDialog = true;
              } else {
                dialogBuilder = new AlertDialogBuilder(context);
                dialogBuilder.setTitle(cartoonTask.getStringOrEmpty(R.string.server_processing_failed));
                dialogBuilder.setMessage(cartoonTask.getStringOrEmpty(R.string.server_error));
                String negative = cartoonTask.isFaceRecognitionPage() ?
                  null : cartoonTask.getStringOrEmpty(R.string.exit);
                if (!cartoonTask.isFaceRecognitionPage()) {
                  negativeListener = new RetryDialogListener(cartoonTask);
                }

                dialogBuilder.setNegativeButton(negative, negativeListener);
                dialogBuilder.setPositiveButton(cartoonTask.getStringOrEmpty(R.string.try_again), new SkipDialogListener(cartoonTask));
                dialogBuilder.show();
              }
              break;
            case 9:
              if (cancelled) {
                cartoonTask.isPopDownloadDialog = true;
              } else {
                dialogBuilder = new AlertDialogBuilder(context);
                dialogBuilder.setTitle(cartoonTask.getStringOrEmpty(R.string.processing_completed_please));
                dialogBuilder.setMessage(cartoonTask.getStringOrEmpty(R.string.failed_to_download));
                dialogBuilder.setNegativeButton(cartoonTask.isFaceRecognitionPage()
                  ? null : cartoonTask.getStringOrEmpty(R.string.exit),
                  cartoonTask.isFaceRecognitionPage()
                    ? null : new DiscardDialogListener(cartoonTask));
                // The download retry goes through MultiCallback with 5, while the other two
                // statuses use dedicated listeners.
                dialogBuilder.setPositiveButton(cartoonTask.getStringOrEmpty(R.string.try_again),
                  new MultiCallback(cartoonTask, 5));
                dialogBuilder.show();
              }
              break;
          }
        }
        return;
      case 4:
        ((VideoMorphTask) this.target).reportSuccess(this.value);
        return;
      // value is the adapter position of the item to redraw.
      default:
        ((BannerItemRef) this.target).holder.adapter.notifyItemChanged(this.value);
    }
  }
}
