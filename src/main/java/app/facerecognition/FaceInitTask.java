/*
 * Two-stage setup chosen by mode. Mode 0 sets up the banner ad, reads the processing type from
 * HomeCartoonSelection into processState, sets the initial progress and status, reads the image
 * path from the intent, starts a background task and wires the back and start buttons. Any other
 * mode checks the image with ImageDetector and posts HandlerStartTask with the result to the main
 * thread.
 */
package app.facerecognition;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import app.callbacks.ActionClickListener;
import app.imagedetect.ImageDetector;
import app.billing.BillingManager;
import app.manager.HomeCartoonSelection;
import app.fenvinia.AppContextHolder;
import app.fenvinia.ThreadUtils;

import com.calvinia.face.app.feature.album.facerecognition.FaceRecognitionActivity;

public final class FaceInitTask implements Runnable {

	public final FaceRecognitionActivity activity;
	public final int mode;

	public FaceInitTask(FaceRecognitionActivity activity, int mode) {
		this.activity = activity;
		this.mode = mode;
	}

	@Override
	public void run() {
		switch (mode) {
			case 0:
				int i = FaceRecognitionActivity.DEFAULT_STATE;
				activity.initBannerAd(false);
				if (!BillingManager.isPremium()) {
					Context context = AppContextHolder.context;
					activity.initBannerAd(true);
				}

				activity.processState = HomeCartoonSelection.instance.resolveType();
				// processState picks the first progress call and status: 3 and every value other
				// than -1 show the preprocessing layout with different arguments, while -1 hides
				// it.
				if (activity.processState == 3) {
					activity.onProgress(0, 200, 900);
					activity.onStatusChange(0);
					activity.binding.preProcessingLayout.setVisibility(View.VISIBLE);
				} else if (activity.processState == -1) {
					activity.binding.preProcessingLayout.setVisibility(View.GONE);
				} else {
					activity.onProgress(0, 66, 320);
					activity.onStatusChange(-3);
					activity.binding.preProcessingLayout.setVisibility(View.VISIBLE);
				}

				activity.hideResultViews();
				activity.binding.ivReSelectFace.setVisibility(View.INVISIBLE);
				Intent intent = activity.getIntent();
				// checkImage in the default mode reads sourceImagePath, so it has to be set before
				// that mode runs.
				activity.sourceImagePath = intent.getStringExtra("imagePath");
				ThreadUtils.runBackground(new androidx.core.widget.c(activity,11));
				activity.binding.ivBack.setOnClickListener(new ActionClickListener(activity, 6));
				activity.binding.startCartoonLayout.setOnClickListener(new ClickHandler(activity, 0));
				break;

			default:
				i = FaceRecognitionActivity.DEFAULT_STATE;
				boolean hasHandler = ImageDetector.instance.checkImage(activity.sourceImagePath);
				// The check result decides in HandlerStartTask between starting the handler and
				// showing a dialog.
				ThreadUtils.runOnMain(new HandlerStartTask(activity, hasHandler));
				break;
		}
	}
}
