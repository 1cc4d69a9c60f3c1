package app.face.retouch;

import android.graphics.Bitmap;

import analytics.AnalyticsTracker;
import app.ads3.Callback;
import com.calvinia.face.app.feature.faceretouch.FaceRetouchActivity;
import dialog.ActivityDialog;
import app.callbacks.ActivityTaskRunnable;
import app.callbacks.UiActionTask;
import app.fenvinia.ThreadUtils;

public final class RetouchMenuCallback implements Callback, ActivityDialog.DialogCallback {
    public final FaceRetouchActivity activity;

    public RetouchMenuCallback(FaceRetouchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onButtonClick(ActivityDialog dialog, int title) {
        FaceRetouchActivity view = activity;
        // Toggles AI correction. The new state is read before the toggle, and resetAdjusts runs
        // before the state is reapplied from the view.
        boolean selected = !view.isAiCorrectSelected();
        view.binding.btnRetouchPreset.setSelected(selected);
        view.resetAdjusts(true);
        view.setAiCorrectionState(view.isAiCorrectSelected());
        view.aiCorrectDialog.dismiss();
        AnalyticsTracker.logEvent("美颜功能编辑页_一键美颜_关闭", "1.0");
    }

    @Override
    public final void onCallback(Object task) {
        // task must be a Bitmap or null. A null or recycled bitmap ends the save on the main thread
        // (no path); a usable one is written as a PNG off it.
        Bitmap value = (Bitmap) task;
        FaceRetouchActivity view = activity;
        if (value == null || value.isRecycled()) {
            ThreadUtils.runOnMain(new ActivityTaskRunnable(4, view, null));
        } else {
            ThreadUtils.runBackground(new UiActionTask(8, view, value));
        }
    }
}
