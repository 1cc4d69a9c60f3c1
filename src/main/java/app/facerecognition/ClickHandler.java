/*
 * Click listener whose behavior is picked by mode: mode 0 starts head extension, and any other
 * mode returns the screen to face selection.
 */
package app.facerecognition;

import android.graphics.Matrix;
import android.view.View;

import app.click.ClickFilter;

import com.calvinia.face.app.feature.album.facerecognition.FaceRecognitionActivity;

public final class ClickHandler implements View.OnClickListener {

	public final FaceRecognitionActivity activity;
	public final int mode;

	public ClickHandler(FaceRecognitionActivity activity, int mode) {
		this.activity = activity;
		this.mode = mode;
	}

	@Override
	public void onClick(View view) {
		switch (mode) {
			case 0:
				// Start extend.
				int i = FaceRecognitionActivity.DEFAULT_STATE;
				// Repeated clicks are dropped so a double tap does not call processHeadExtend
				// twice.
				if (ClickFilter.isRepeatedClick(view)) {
					return;
				}
				activity.processHeadExtend();
				break;

			// Re-enters face selection: two-finger and single-finger moves are turned off so
			// touches only pick faces, and both the touch view's matrix and the image view are
			// reset to displayMatrix, the base transform that MatrixAnimListener scales from.
			default:
				activity.faceSelected = true;
				activity.binding.touchView.setUseDoubleFinger(false);
				activity.binding.touchView.setUseSingleMove(false);

				activity.hideResultViews();
				activity.binding.selectFaceLayout.setVisibility(View.VISIBLE);

				Matrix finalMatrix = activity.binding.touchView.getMatrix();
				Matrix displayMatrix = activity.displayMatrix;
				finalMatrix.set(displayMatrix);
				activity.binding.imageView.setImageMatrix(displayMatrix);

				activity.binding.faceRectView.setVisibility(View.VISIBLE);
				activity.binding.faceRectView.setVisibility(View.VISIBLE);
				activity.binding.ivReSelectFace.setVisibility(View.INVISIBLE);
				break;
		}

	}
}
