/*
 * Stores the Koloro test activity as the texture view's render callback; the class body only keeps
 * that reference.
 */
package app.callbacks;

import com.garviria.filterset.activity.TestKoloroActivity;
import com.garviria.filterset.view.TestKoloroTextureView;

public final class KoloroTextureListener implements TestKoloroTextureView.RenderCallback {
    public final TestKoloroActivity activity;

    public KoloroTextureListener(TestKoloroActivity activity) {
        this.activity = activity;
    }
}
