/*
 * Receives the result of a hair path step: a non-null HairPathParam opens HairEditActivity with
 * the user image path, project and isFemale flag and closes this activity, while null shows the
 * face selection retry.
 */
package app.facerecognition;

import android.content.Intent;

import com.calvinia.face.app.feature.album.facerecognition.FaceRecognitionActivity;
import com.calvinia.face.app.feature.haircut.HairEditActivity;
import com.calvinia.face.app.feature.haircut.HairPathParam;

import app.ads3.Callback;

public final class HairEditCallback implements Callback {

	public final FaceRecognitionActivity activity;

	public HairEditCallback(FaceRecognitionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCallback(Object o) {
		// The cast assumes callers pass a HairPathParam or null; any other type throws
		// ClassCastException.
		HairPathParam result = (HairPathParam) o;
		if (result != null) {
			Intent intent = new Intent(activity, HairEditActivity.class);
			intent.putExtra("userImagePath", result.userImagePath);
			intent.putExtra("project", result.project);
			intent.putExtra("isFemale", result.isFemale);
			activity.startActivity(intent);
			activity.finish();
		} else {
			int i = FaceRecognitionActivity.DEFAULT_STATE;
			activity.showFaceSelectionRetry();
		}
	}
}
