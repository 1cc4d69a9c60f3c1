/*
 * Pushes user-made seek bar changes into the Koloro texture view's renderer by posting
 * UiTaskRunnable action 0 to the view's render handler, where the filter parameter and output size
 * are set and a render is requested.
 */
package app.callbacks;

import android.os.Handler;
import android.widget.SeekBar;

import com.garviria.filterset.activity.TestKoloroActivity;
import com.garviria.filterset.view.TestKoloroTextureView;

public final class KoloroSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final TestKoloroActivity activity;

    public KoloroSeekListener(TestKoloroActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress set from code is ignored, so updating the bar programmatically does not trigger
        // a render.
        if (!fromUser) {
            return;
        }
        TestKoloroActivity activity = this.activity;
        activity.binding.originalView.setVisibility(4);
        TestKoloroTextureView textureView = activity.binding.textureView;
        // Action 0 casts its target back to this listener to reach the activity.
        UiTaskRunnable task = new UiTaskRunnable(this, 0);
        Handler handler = textureView.renderHandler;
        // Run the parameter update on the render thread.
        if (handler != null) {
            handler.post(new DispatchRunnable(task, 1));
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {}

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {}
}
