/*
 * Runs when face detection finishes and prepares the screen for the detected faces. It gives the
 * face list and the activity's current offsets to the face rectangle view. With exactly one face
 * it selects that face, records index 0 and its angle in HairStickerHelper and fits the view to
 * it. With any other count, including zero, it shows the selection layout, animates the rectangles
 * in and limits the touch view to taps.
 */
package app.facerecognition;

import android.animation.ValueAnimator;
import android.view.View;

import com.welnolix.perfectme.bean.FaceInfoBean;
import com.calvinia.face.app.feature.album.facerecognition.FaceRecognitionActivity;
import com.calvinia.face.app.feature.album.facerecognition.FaceRecognitionAnimView;

import app.hair.HairStickerHelper;
import app.support.TaskHelper;

import java.util.List;

public final class FaceDetectCallback implements TaskHelper.FinishCallback {

    public final FaceRecognitionActivity activity;

    public final List faceList;

    public FaceDetectCallback(FaceRecognitionActivity activity, List faceList) {
        this.activity = activity;
        this.faceList = faceList;
    }

    @Override
    public void onFinish() {
        FaceRecognitionActivity activity1 = activity;
        // Nothing is done once the activity is finishing or destroyed, since its views may no
        // longer be usable.
        if (activity1.isFinishing() || activity1.isDestroyed()) {
            return;
        }
        int i = FaceRecognitionActivity.DEFAULT_STATE;
        activity1.hideResultViews();
        activity1.binding.faceRectView.setFaceInfoBeanList(faceList);
        FaceRecognitionAnimView animView = activity1.binding.faceRectView;
        float offsetX = activity1.offsetX;
        float offsetY = activity1.offsetY;
        activity1.sourceBitmap.getWidth();
        activity1.sourceBitmap.getHeight();
        // TouchListener subtracts the same offsetX and offsetY from touch points, so drawing and
        // hit testing share one coordinate shift.
        animView.animOffsetX = offsetX;
        animView.animOffsetY = offsetY;

        if (faceList.size() == 1) {
            activity1.binding.preProcessingLayout.setVisibility(View.VISIBLE);
            activity1.binding.selectFaceLayout.setVisibility(View.GONE);
            // faceList, originalFaceList and faceIndices are all read at index 0, so they must
            // list faces in the same order.
            activity1.selectedFace = (FaceInfoBean) faceList.get(0);
            activity1.selectedFaceOriginal = (FaceInfoBean) activity1.originalFaceList.get(0);
            activity1.selectedFaceIndex = activity1.faceIndices[0];
            float rotationAngle = activity1.selectedFace.getAngle();
            HairStickerHelper.getInstance().faceIndex = 0;
            HairStickerHelper.getInstance().rotationAngle = rotationAngle;
            FaceRecognitionActivity.setupTouchView(activity1);
            activity1.fitFaceToView();
        } else {
            activity1.binding.selectFaceLayout.setVisibility(View.VISIBLE);
            FaceRecognitionAnimView selectAnimView = activity1.binding.faceRectView;
            selectAnimView.drawEnabled = true;
            // animScale runs from 0.3 to 1.0 over 500 ms through AnimViewUpdateListener.
            ValueAnimator animator = ValueAnimator.ofFloat(0.3f, 1.0f);
            animator.setDuration(500L);
            animator.addUpdateListener(new AnimViewUpdateListener(selectAnimView));
            animator.start();
            // With faceSelected true, TouchListener sends taps to selectFaceAt; moves and
            // two-finger gestures are turned off so a tap only picks a face.
            activity1.faceSelected = true;
            FaceRecognitionActivity.setupTouchView(activity1);
            activity1.binding.touchView.setUseDoubleFinger(false);
            activity1.binding.touchView.setUseSingleMove(false);
        }
    }
}
