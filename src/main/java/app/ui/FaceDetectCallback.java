/*
 * Handles a face detection result for AddAllEditActivity and decides the next step. With no faces
 * it marks the current bitmap and posts DelayedRefreshTask. Otherwise it builds a crop of the
 * chosen face once per feature cache, saves a copy resized by FaceCropper.resizeTo512, and stores
 * the crop holder. Several faces hand off to TaskRunnable on the main thread. A single face with a
 * crop starts AddAllTaskRunnable in the background, and a missing crop ends with a memory toast.
 */
package app.ui;

import android.graphics.Bitmap;

import com.welnolix.perfectme.bean.FaceInfoBean;
import com.alrilin.gl.filters.base.TaskRunnable;
import com.calvinia.face.app.R;
import com.calvinia.face.app.feature.add.AddAllEditActivity;
import com.calvinia.face.app.feature.album.facerecognition.FaceCropData;
import app.facerecog.data.FaceDataBundle.FaceCropHolder;
import app.facerecog.data.FaceDataBundle.FaceResultData;
import app.facerecog.data.FaceRecogHolder;
import app.facerecognition.FaceCropper;
import app.ads3.Callback;
import app.fenvinia.BitmapUtils2;
import app.fenvinia.ThreadUtils;
import app.fenvinia.ToastUtils;

import java.io.File;

/** @noinspection deprecation*/
public final class FaceDetectCallback implements Callback {
    public final boolean fromRetry;
    public final AddAllEditActivity activity;
    public final int index;

    public FaceDetectCallback(AddAllEditActivity activity, int index, boolean fromRetry) {
        this.activity = activity;
        this.index = index;
        this.fromRetry = fromRetry;
    }

    @Override
    public final void onCallback(Object data) {
        FaceResultData result = (FaceResultData) data;
        AddAllEditActivity activity = this.activity;
        // Results that arrive after the activity is gone are dropped.
        if (activity.isGone()) {
            return;
        }
        // A null result, a null box list and an empty box list all count as no face; fromRetry
        // becomes the dialog flag of DelayedRefreshTask.
        if (result == null || result.boxes == null || result.boxes.size() == 0) {
            activity.bitmapCounts.put(activity.currentBitmap, 3);
            ThreadUtils.runOnMain(new DelayedRefreshTask(this, this.index, this.fromRetry));
            return;
        }
        FaceRecogHolder holder = activity.featureCache;
        // The crop is computed only while the cache has no holder; a failed attempt stores null,
        // so the next result tries again.
        if (holder.cropHolder == null) {
            FaceCropHolder cropHolder = null;
            Bitmap bitmap = activity.currentBitmap;
            // faceCount is used as the index of the chosen face in boxes, flippedBoxes and
            // indices; -1 skips cropping.
            if (bitmap != null && !bitmap.isRecycled() && result.faceCount != -1) {
                FaceInfoBean faceInfoBean = (FaceInfoBean) result.boxes.get(result.faceCount);
                FaceInfoBean landmarkInfo = (FaceInfoBean) result.flippedBoxes.get(result.faceCount);
                int landMarkIndex = result.indices[result.faceCount];
                landmarkInfo.getLandmark();
                FaceCropper.getAlignedRect(faceInfoBean, 0);
                FaceCropHolder newHolder = new FaceCropHolder();
                FaceCropData cropData = newHolder.cropData;
                // Cleared first, so only a path set by this cropFace call can pass the file check
                // below.
                cropData.cropWithEdgePath = null;
                Bitmap faceBitmap = null;
                try {
                    faceBitmap = FaceCropper.cropFace(bitmap, faceInfoBean, 0, cropData, 1);
                    // 宽高补齐为偶数
                    if (faceBitmap != null && (faceBitmap.getWidth() % 2 != 0 || faceBitmap.getHeight() % 2 != 0)) {
                        Bitmap bitmapFace = faceBitmap;
                        // Rounds odd sides up: width 101 gives ceil(50.5)*2 = 102, while 100 stays
                        // 100.
                        int width = (int) Math.ceil(faceBitmap.getWidth() / 2.0f) * 2;
                        int height = (int) Math.ceil(faceBitmap.getHeight() / 2.0f) * 2;
                        faceBitmap = Bitmap.createScaledBitmap(bitmapFace, width, height, false);
                        // Only the replaced bitmap is recycled, not the one still referenced by
                        // faceBitmap.
                        if (bitmapFace != faceBitmap) {
                            bitmapFace.recycle();
                        }
                    }
                } catch (OutOfMemoryError | Exception e) {
                    e.printStackTrace();
                    faceBitmap = null;
                }
                // 只有裁剪结果完整时才保留
                if (faceBitmap != null && cropData.cropWithEdgePath != null && new File(cropData.cropWithEdgePath).exists()) {
                    // The holder is kept only if resizing returned a bitmap; that bitmap is saved
                    // under the cache path and then recycled.
                    Bitmap resizeBitmap = FaceCropper.resizeTo512(faceBitmap);
                    if (resizeBitmap != null) {
                        String cachePath = BitmapUtils2.createCachePath("") + "_compare_original_image.raw";
                        BitmapUtils2.saveAsPng(resizeBitmap, cachePath);
                        resizeBitmap.recycle();
                        cropHolder = newHolder;
                    }
                }
            }
            holder.cropHolder = cropHolder;
        }
        activity.faceDetectResult = result;
        // With more than one box, 2 is recorded for the bitmap and TaskRunnable takes over on the
        // main thread, skipping the steps below.
        if (result.boxes.size() > 1) {
            activity.bitmapCounts.put(activity.currentBitmap, 2);
            ThreadUtils.runOnMain(new TaskRunnable(this, this.index, 2));
            return;
        }
        // A single face but no crop holder, new or cached, means cropping failed, so only a toast
        // is shown.
        if (holder.cropHolder == null) {
            ToastUtils.showResId(R.string.Memory_Limited);
            return;
        }
        ThreadUtils.runBackground(new AddAllTaskRunnable(activity, 0));
    }
}
