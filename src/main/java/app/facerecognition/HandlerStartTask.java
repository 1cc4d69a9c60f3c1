/*
 * Main-thread follow-up to the image check in FaceInitTask: a true result starts
 * faceDetectCallback's handler, while false shows a ServerEditDialog whose confirm runs a
 * UiTaskRunnable and whose cancel closes the activity through RetouchNavTask mode 1.
 */
package app.facerecognition;

import com.calvinia.face.app.feature.album.facerecognition.FaceRecognitionActivity;

import app.callbacks.UiTaskRunnable;

import app.dialog.ServerEditDialog;

public final class HandlerStartTask implements Runnable {

	public final FaceRecognitionActivity activity;
	public final boolean hasHandler;

	public HandlerStartTask(FaceRecognitionActivity activity, boolean hasHandler) {
		this.activity = activity;
		this.hasHandler = hasHandler;
	}

	@Override
	public void run() {
		if (hasHandler) {
			activity.faceDetectCallback.startHandler();
		} else {
			int i = FaceRecognitionActivity.DEFAULT_STATE;
			ServerEditDialog dialog = new ServerEditDialog(activity);
			dialog.confirmAction = new UiTaskRunnable(activity, 10);
			dialog.cancelAction = new RetouchNavTask(activity, 1);
			dialog.show();
		}
	}
}
