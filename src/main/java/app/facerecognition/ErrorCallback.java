/*
 * Finish callback that hides the face overlay by calling showFaceOverlay with false, the
 * counterpart of the true call made when the matrix animation ends.
 */
package app.facerecognition;

import com.calvinia.face.app.feature.album.facerecognition.FaceRecognitionActivity;

import app.support.TaskHelper;

public final class ErrorCallback implements TaskHelper.FinishCallback {

    public final FaceRecognitionActivity activity;

    public ErrorCallback(FaceRecognitionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFinish() {
        FaceRecognitionActivity.showFaceOverlay(activity, false);
    }
}
