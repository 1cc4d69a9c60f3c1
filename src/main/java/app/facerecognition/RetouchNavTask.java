/*
 * Ends the recognition screen, chosen by mode: mode 0 records the time since startTime and opens
 * FaceRetouchActivity with the image path, selected face and recognition data before finishing;
 * any other mode only finishes.
 */
package app.facerecognition;

import android.content.Intent;

import analytics.AnalyticsTracker;

import com.calvinia.face.app.feature.album.facerecognition.FaceRecognitionActivity;
import com.calvinia.face.app.feature.faceretouch.FaceRetouchActivity;

import java.io.Serializable;

public final class RetouchNavTask implements Runnable {

	public final FaceRecognitionActivity activity;
	public final int mode;

	public RetouchNavTask(FaceRecognitionActivity activity, int mode) {
		this.activity = activity;
		this.mode = mode;
	}

	@Override
	public void run() {
		switch (mode) {
			case 0:
				int i = FaceRecognitionActivity.DEFAULT_STATE;
				// Skipped if the activity is no longer alive, so nothing is tracked or started
				// from a closed screen.
				if (!activity.isAlive()) {
					return;
				}
				// 统计耗时
				AnalyticsTracker.trackElapsedTime(System.currentTimeMillis() - activity.startTime);
				Intent intent = new Intent();
				intent.putExtra("imagePath", activity.sourceImagePath);
				// The casts pick the Serializable overload of putExtra; a value that is not
				// Serializable throws ClassCastException here.
				intent.putExtra("selectedFaceInfoBean", (Serializable) activity.selectedFace);
				intent.putExtra("faceRecogData", (Serializable) activity.faceRecogData);
				intent.setClass(activity, FaceRetouchActivity.class);
				activity.startActivity(intent);
				activity.finish();
				break;

			default:
				i = FaceRecognitionActivity.DEFAULT_STATE;
				activity.finish();
				break;
		}
	}
}
