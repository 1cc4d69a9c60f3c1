/*
 * Background job that crops the selected face from the source bitmap, saves the crop, the source
 * and a 512-pixel version to cache files, and on success posts FaceRecognitionTask to the main
 * thread with three paths. The failure paths call showFaceSelectionRetry instead. When
 * processState is 4 the server image is a segmented face drawn centered on a 512 by 512 canvas;
 * otherwise the resized face is used directly. Intermediate bitmaps are recycled as the work
 * proceeds, with identity checks first so the source bitmap or a bitmap still needed is not freed.
 */
package app.facerecognition;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import app.fenvinia.BitmapUtils2;
import app.fenvinia.ThreadUtils;
import app.ui.FaceRecognitionTask;
import vision.Segmenter;

import com.calvinia.face.app.feature.album.facerecognition.FaceCropData;
import com.calvinia.face.app.feature.album.facerecognition.FaceRecognitionActivity;

import java.io.File;

public final class FaceCropTask implements Runnable {

	public final FaceRecognitionActivity activity;
	public final float scale;

	public FaceCropTask(FaceRecognitionActivity activity, float scale) {
		this.activity = activity;
		this.scale = scale;
	}

	@Override
	public void run() {
		// If the source bitmap is missing or recycled, or the activity is gone, nothing runs and
		// no retry is shown.
		if (activity.sourceBitmap != null &&
				!activity.sourceBitmap.isRecycled() &&
				!activity.isGone()) {
			FaceCropper.getAlignedRect(activity.selectedFace, scale);
			FaceCropData cropData = activity.faceCropData;
			// Cleared first so the existence check below only passes if cropFace writes a new edge
			// path in this run.
			cropData.cropWithEdgePath = null;
			Bitmap faceBitmap = null;
			try {
                faceBitmap = FaceCropper.cropFace(activity.sourceBitmap, activity.selectedFace, scale, cropData, activity.faceList.size());
				if (faceBitmap == null || faceBitmap.isRecycled() || activity.isGone()) {
					activity.showFaceSelectionRetry();
					return;
				}
				// Odd sizes are rounded up to even by scaling, e.g. 301 by 400 becomes 302 by 400;
				// the original is recycled only when createScaledBitmap returned a different
				// object.
				if (faceBitmap.getWidth() % 2 != 0 || faceBitmap.getHeight() % 2 != 0) {
					int w = (int) Math.ceil(faceBitmap.getWidth() / 2f) * 2;
					int h = (int) Math.ceil(faceBitmap.getHeight() / 2f) * 2;
					Bitmap r = Bitmap.createScaledBitmap(faceBitmap, w, h, false);
					if (faceBitmap != r) {
						faceBitmap.recycle();
					}
					faceBitmap = r;
				}
            } catch (OutOfMemoryError | Exception err) {
				err.printStackTrace();
				activity.showFaceSelectionRetry();
				return;
			}
			// 人脸截图保存
			String faceBitmapPath = BitmapUtils2.createCachePath("crop") +
					".raw";
			BitmapUtils2.saveAsPng(faceBitmap, faceBitmapPath);
			// 原图保存
			String srcBitmapPath = BitmapUtils2.createCachePath("userSrc") +
					".raw";
			BitmapUtils2.saveAsPng(activity.sourceBitmap, srcBitmapPath);
			// 判断人脸截图是否获取成功
			if (faceBitmap == null || cropData.cropWithEdgePath == null ||
					!new File(cropData.cropWithEdgePath).exists()) {
				activity.showFaceSelectionRetry();
			} else {
				Bitmap faceBitmap512 = FaceCropper.resizeTo512(faceBitmap);
				if (faceBitmap512 == null) {
					activity.showFaceSelectionRetry();
				} else {
					String compareImgPath = BitmapUtils2.createCachePath("") +
							"_compare_original_image.raw";
					// taskId takes the compare image path here, so it is set even if a later step
					// fails.
					activity.taskId = compareImgPath;
					BitmapUtils2.saveAsPng(faceBitmap512, compareImgPath);
					if (activity.processState == 4) {
						// 图像分割
						Bitmap segFaceBitmap = Segmenter.instance.segment(2, faceBitmap);
						// Segmentation reads the full-size crop, so the 512 version and then the
						// crop can be freed now, each only when it is not the same object as
						// another bitmap still in use.
						if (faceBitmap512 != faceBitmap && faceBitmap512 != activity.sourceBitmap) {
							faceBitmap512.recycle();
						}
						if (activity.sourceBitmap != faceBitmap) {
							faceBitmap.recycle();
						}
						if (segFaceBitmap == null) {
							activity.showFaceSelectionRetry();
							return;
						}
						if (!segFaceBitmap.isRecycled()) {
							try {
                                // The segmented face is scaled so its longer side is 512 and
                                // centered on the shorter axis; for a 400 by 200 result, s = 1.28,
                                // the ratio is 2 and the vertical offset is (512 - 256) / 2 = 128.
                                faceBitmap512 = Bitmap.createBitmap(512, 512, Bitmap.Config.ARGB_8888);
                                Canvas canvas = new Canvas(faceBitmap512);
                                // Fills the whole canvas with a fixed color first, so the area
                                // outside the scaled face is not left transparent.
                                canvas.drawColor(-3618616);
                                int max = Math.max(segFaceBitmap.getWidth(), segFaceBitmap.getHeight());
                                float segRatio = segFaceBitmap.getWidth() / (float) segFaceBitmap.getHeight();
                                float s = 512 / (float) max;
                                Matrix matrix = new Matrix();
                                matrix.postScale(s, s, 0, 0);
                                if (segRatio >= 1) {
                                    matrix.postTranslate(0, (512 - 512 / segRatio) / 2.0f);
                                } else {
                                    matrix.postTranslate((512 - 512 * segRatio) / 2.0f, 0);
                                }
                                Paint paint = new Paint();
                                canvas.drawBitmap(segFaceBitmap, matrix, paint);
                            } catch (Throwable t) {
                                t.printStackTrace();
                                if (!faceBitmap512.isRecycled()) {
                                    faceBitmap512.recycle();
                                }
                                faceBitmap512 = null;
                            }
						} else {
							faceBitmap512 = null;
						}
						// The segmented bitmap is recycled on both branches once it has been drawn
						// or rejected.
						segFaceBitmap.recycle();
						if (faceBitmap512 == null) {
							activity.showFaceSelectionRetry();
							return;
						}
					} else {
						// Without segmentation the 512 version becomes the server image, so only
						// the full crop is freed, and only when it is a separate object.
						if (faceBitmap != faceBitmap512 &&
								faceBitmap != activity.sourceBitmap) {
							faceBitmap.recycle();
						}
					}
					// Save server image.
					String serverImgPath = BitmapUtils2.createCachePath("") +
							"_server_image.raw";
					BitmapUtils2.saveAsPng(faceBitmap512, serverImgPath);
					// Freed after saving because only file paths, not bitmaps, are handed to the
					// main thread.
					faceBitmap512.recycle();
					ThreadUtils.runOnMain(new FaceRecognitionTask(activity,srcBitmapPath,faceBitmapPath,serverImgPath));
				}
			}
		}
	}
}
