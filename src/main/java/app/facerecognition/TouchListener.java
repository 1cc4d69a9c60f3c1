/*
 * Maps single-finger taps on the touch view to face selection while faceSelected is true: touch
 * down and touch up both call selectFaceAt with the point shifted by the activity's offsets,
 * passing false on down and true on up, and moves are ignored.
 */
package app.facerecognition;

import android.graphics.PointF;

import com.calvinia.face.app.feature.album.facerecognition.FaceRecognitionActivity;
import com.calvinia.face.app.view.TouchMatrixView;

public final class TouchListener implements TouchMatrixView.SingleFingerListener {

    public final FaceRecognitionActivity activity;

    public TouchListener(FaceRecognitionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSingleTouchDown(PointF point) {
        float x = point.x;
        float y = point.y;
        if (activity.faceSelected) {
            // Subtracting the offsets puts the tap in the same shifted frame given to the face
            // rectangle view; a tap at x 300 with offsetX 40 is tested at 260.
            FaceRecognitionActivity.selectFaceAt(activity, x - activity.offsetX, y - activity.offsetY, false);
        }
    }

    @Override
    public void onSingleTouchMove() {}

    @Override
    public void onSingleTouchUp(PointF point) {
        if (activity.faceSelected) {
            FaceRecognitionActivity.selectFaceAt(activity, point.x - activity.offsetX, point.y - activity.offsetY, true);
        }
    }
}
