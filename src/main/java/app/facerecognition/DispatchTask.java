/*
 * Runnable that does one of two jobs chosen by mode, with its three untyped fields cast to
 * different types per mode. Mode 0 treats target as the activity and text and extra as strings for
 * faceDetectCallback.init, then posts a follow-up to the main thread. Any other mode downloads a
 * template project and reports through the given callback.
 */
package app.facerecognition;

import com.calvinia.face.app.feature.album.facerecognition.FaceRecognitionActivity;
import com.calvinia.face.app.feature.editserver.template.animate.ATemplateProject;
import com.calvinia.face.app.feature.editserver.template.animate.AnimateHelper;

import app.ads3.Callback;
import app.manager.HomeCartoonSelection;
import app.fenvinia.ThreadUtils;

import java.io.Serializable;

public final class DispatchTask implements Runnable {

	public final int mode;
	public final Object target;
	public final Serializable text;
	public final Object extra;

	public DispatchTask(Object target, Serializable text, Object extra, int mode) {
		this.mode = mode;
		this.target = target;
		this.text = text;
		this.extra = extra;
	}

	@Override
	public void run() {
		switch (mode) {
			case 0:
				FaceRecognitionActivity activity = (FaceRecognitionActivity) target;
				// The group comes from the shared HomeCartoonSelection instance when the task
				// runs, not when it was created.
				activity.faceDetectCallback.init
						((String) text, (String) extra,
								HomeCartoonSelection.instance.resolveGroup(),
								activity);
				ThreadUtils.runOnMain(new androidx.core.widget.b_2(activity, 6));
				break;

			default:
				// These casts throw ClassCastException if the constructor arguments don't match
				// the types this mode expects.
				final AnimateHelper animateHelper = (AnimateHelper) target;
				final ATemplateProject templateProject = (ATemplateProject) text;
				final Callback callback = (Callback) extra;
				animateHelper.downloadProjectTemplate(templateProject, callback);
				break;
		}

	}
}
