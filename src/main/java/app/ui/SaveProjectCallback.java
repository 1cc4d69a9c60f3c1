/*
 * Receives a project save result and posts a kind 0 FaceRecognitionTask to the main thread. That
 * task gives the callback the string on success or null on failure.
 */
package app.ui;

import com.calvinia.face.app.feature.add.AddResultActivity;
import com.calvinia.face.app.feature.editserver.video.network.BaseProject;

import app.ads3.Callback;
import app.callback.ExportCallback;

/**
 * 项目保存回调，结果在主线程转交
 */
public final class SaveProjectCallback implements BaseProject.SaveCallback {

    public final AddResultActivity activity;
    public final Callback callback;

    public SaveProjectCallback(AddResultActivity activity, ExportCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onCallback(String s, Boolean b) {
        // The flag must not be null, because the task unboxes it.
        FaceRecognitionTask task = new FaceRecognitionTask(this, b, callback, s);
        activity.runOnUiThread(task);
    }
}
