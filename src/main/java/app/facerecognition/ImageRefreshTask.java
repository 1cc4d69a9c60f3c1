/*
 * Mode 0 puts the source bitmap and displayMatrix back on the image view; any other mode posts
 * RetouchNavTask mode 0 to the main thread, which opens the retouch screen.
 */
package app.facerecognition;

import app.fenvinia.ThreadUtils;

import com.calvinia.face.app.feature.album.facerecognition.FaceRecognitionActivity;

public final class ImageRefreshTask implements Runnable {

	public final FaceRecognitionActivity activity;
	public final int mode;

	public ImageRefreshTask(FaceRecognitionActivity activity, int mode) {
		this.activity = activity;
		this.mode = mode;
	}

	@Override
	public void run() {
		switch (mode) {
			case 0:
				activity.binding.imageView.setImageBitmap(activity.sourceBitmap);
				activity.binding.imageView.setImageMatrix(activity.displayMatrix);
				break;

			default:
				int i = FaceRecognitionActivity.DEFAULT_STATE;
				ThreadUtils.runOnMain(new RetouchNavTask(activity, 0));
				break;
		}
	}
}
