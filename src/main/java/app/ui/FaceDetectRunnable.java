/*
 * Detects face landmarks on the edit activity's current bitmap and passes a result, or null, to a
 * callback built from the activity, index and flag. The landmarks are parsed into boxes twice,
 * once plain and once flipped, and gender values are computed from the same landmark array.
 */
package app.ui;

import android.graphics.Bitmap;

import app.facerecog.data.FaceDataBundle;
import app.facerecog.data.FaceDataBundle.FaceResultData;
import com.prilaren.hotdl.libfacegender.FaceGenderUtil;
import com.calvinia.face.app.feature.add.AddAllEditActivity;
import vision.FaceDetector;

import java.util.ArrayList;

public final class FaceDetectRunnable implements Runnable {

    public final AddAllEditActivity activity;
    public final int index;
    public final boolean enabled;

    public FaceDetectRunnable(AddAllEditActivity activity, int index, boolean enabled) {
        this.activity = activity;
        this.index = index;
        this.enabled = enabled;
    }

    @Override
    public void run() {
        Bitmap bitmap = activity.currentBitmap;
        FaceDetectCallback callback = new FaceDetectCallback(activity, index, enabled);
        // Detection runs one at a time across callers
        synchronized (FaceDataBundle.class) {
            // A missing or recycled bitmap skips detection and reports null.
            if (bitmap != null && !bitmap.isRecycled()) {
                float[] features = FaceDetector.instance.detectLandmarks(bitmap);
                // Fewer than 10 landmark values is treated as no detection.
                if (features != null && features.length >= 10) {
                    ArrayList boxes = FaceDetector.parseFaceInfos(false, features);
                    ArrayList flippedBoxes = FaceDetector.parseFaceInfos(true, features);
                    FaceResultData result = new FaceResultData();
                    result.features = features;
                    result.boxes = boxes;
                    result.flippedBoxes = flippedBoxes;
                    result.indices = FaceGenderUtil.detectGender(bitmap, features);
                    // faceCount is 0, selecting the only face, when exactly one box was found;
                    // zero or several faces give -1.
                    if (boxes.size() == 1) {
                        result.faceCount = 0;
                    } else {
                        result.faceCount = -1;
                    }
                    // The callback runs on this thread while the lock is still held.
                    callback.onCallback(result);
                } else {
                    callback.onCallback(null);
                }
            } else {
                callback.onCallback(null);
            }
        }
    }
}
