/*
 * Receives the filter's result bitmap for a CartoonTask. On failure it reports error 9; otherwise
 * it saves the bitmap as a PNG, stores it with the task's other image paths in a ResultPathParam
 * on the owner, and posts step 9 to the main thread.
 */
package app.cartoon.task;

import android.graphics.Bitmap;

import app.callbacks.UiTaskRunnable;

import app.editresult.ImageCacheUtils;
import app.editresult.ResultPathParam;

import app.fenvinia.BitmapUtils2;

import app.util3.ThreadUtil;

import java.util.UUID;

import prilaren.com.pack.bean.FilterCallback;

/*
 * 滤镜处理结果回调
 */
public final class HumanSegCallback implements FilterCallback {
   public final Bitmap original;
   public final CartoonTask owner;

   public HumanSegCallback (CartoonTask owner, Bitmap original) {
      this.owner = owner;
      this.original = original;
   }

   @Override
   public final void onProgress (final float progress) {
   }

   @Override
   public final void onCallback (final Object result, final int resultCode) {
      final Bitmap bitmap = (Bitmap) result;
      // The debug code is set before the result is checked, so failures record it too.
      owner.debugTaskResultCode = 8;
      if (resultCode == -1) {
         owner.handleFailure (9);
      } else {
         // The input is recycled only when the filter returned a different bitmap, so a result
         // that reuses the input stays usable.
         if (bitmap != original && original != null) {
            original.recycle ();
         }
         final String cachePath = BitmapUtils2.createCachePath ("human") + "_2";
         BitmapUtils2.saveAsPng (bitmap, cachePath);
         ImageCacheUtils.cacheDirId = UUID.randomUUID ().getLeastSignificantBits ();
         final ResultPathParam param = new ResultPathParam ();
         param.sourcePath = owner.sourcePath;
         param.humanSegPath = owner.segPath;
         param.humanSegKoloroPath = cachePath;
         param.sourceForServerPath = owner.imagePath;
         param.resultForServerPath = owner.taskInfo.errorMessage;
         owner.pathParam = param;
         ThreadUtil.runOnMainThread (new UiTaskRunnable (this, 9));
      }
   }
}
