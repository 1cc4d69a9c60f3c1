/*
 * Runnable with three modes for the all-in-one edit screen, acting on its stored face detection
 * result. Mode 0 builds face crop data for the selected face and posts a UI task. Mode 1 clears
 * the saving flag. Any other mode either sends the user to face selection or sets up the hair
 * helpers and launches the hair editor.
 */
package app.ui;

import android.content.Intent;
import android.graphics.RectF;

import app.facerecog.data.FaceDataBundle.FaceResultData;
import app.facerecognition.FaceCropper;
import app.hair.HairItemCache;
import app.hair.HairStickerHelper;
import com.welnolix.perfectme.bean.FaceInfoBean;
import com.calvinia.face.app.feature.add.AddAllEditActivity;
import com.calvinia.face.app.feature.album.facerecognition.FaceRecogData;
import com.calvinia.face.app.feature.haircut.HairEditActivity;

public final class AddAllTaskRunnable implements Runnable {

    public final int mode;
    public final AddAllEditActivity activity;

    public AddAllTaskRunnable(AddAllEditActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0: {
                FaceResultData r = activity.faceDetectResult;
                // faceCount is used as the index of the chosen face in the box list.
                FaceInfoBean face = (FaceInfoBean) r.boxes.get(r.faceCount);
                RectF rawFaceRect = FaceCropper.getFaceRect(face, false);
                FaceRecogData d = new FaceRecogData();
                d.setSourceBitmapSize(activity.currentBitmap.getWidth(), activity.currentBitmap.getHeight());
                d.setUsedFaceRect(rawFaceRect);
                activity.featureCache.data = d;
                activity.runOnUiThread(new androidx.core.widget.a_2(activity, 6));
                return;
            }
            case 1: {
                activity.saving = false;
                return;
            }
            default: {
                activity.dismissLoading();
                FaceResultData r = activity.faceDetectResult;
                // A value of -1 means no single face was chosen, so the user is sent to pick one
                // instead of opening the hair editor.
                if (r.faceCount == -1) {
                    activity.openFaceRecognition();
                    return;
                }
                // Gender is read from the indices array at the chosen face. A value of 1 counts as
                // female and also sets the refresh flag before the items are built.
                boolean isFemale = r.indices[r.faceCount] == 1;
                HairStickerHelper.getInstance().needsRefresh = isFemale;
                HairItemCache.getInstance().buildAllItems();
                HairStickerHelper.getInstance().landmarks = activity.faceDetectResult.features;
                Intent intent = new Intent(activity, HairEditActivity.class);
                intent.putExtra("userImagePath", activity.pathParam.imagePath);
                intent.putExtra("isFemale", isFemale);
                activity.startActivityForResult(intent, 1024);
                return;
            }
        }
    }
}
