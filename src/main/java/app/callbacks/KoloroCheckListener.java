/*
 * On any compound button change, schedules a filter update on the Koloro texture view's render
 * handler, but only once that view has a feature renderer.
 */
package app.callbacks;

import android.os.Handler;
import android.widget.CompoundButton;

import com.garviria.filterset.activity.TestKoloroActivity;
import com.garviria.filterset.view.TestKoloroTextureView;

public final class KoloroCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final TestKoloroActivity activity;

    public KoloroCheckListener(TestKoloroActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        TestKoloroActivity activity = this.activity;
        // With no feature renderer there is nothing to update, so the change is dropped.
        if (activity.binding.textureView.getFeatureRender() == null) {
            return;
        }
        activity.binding.originalView.setVisibility(4);
        TestKoloroTextureView textureView = activity.binding.textureView;
        androidx.core.widget.a_2 task = new androidx.core.widget.a_2(this, 1);
        // When the texture view has no render handler, the task is never posted and this change is
        // lost.
        Handler handler = textureView.renderHandler;
        // Run the update on the render thread.
        if (handler != null) {
            handler.post(new DispatchRunnable(task, 1));
        }
    }
}
