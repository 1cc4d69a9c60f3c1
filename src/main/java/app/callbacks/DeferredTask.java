/*
 * Runnable that, for any type other than 0, sets the SP_KEY_IMAGE_FROM_ADD_LOCAL flag in the tip
 * preferences to false; type 0 changes nothing.
 */
package app.callbacks;

import com.garviria.filterset.activity.TestExposureActivity;
import com.calvinia.face.app.feature.haircut.HairEditActivity;

import app.prefs.TipPrefs;

public final class DeferredTask implements Runnable {
    public final int type;

    public DeferredTask(int type) {
        this.type = type;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.type) {
            case 0:
                int exposureMode = TestExposureActivity.DEFAULT_MODE;
                return;
            default:
                int hairMode = HairEditActivity.DEFAULT_MODE;
                // apply() commits to memory at once and writes to disk asynchronously.
                TipPrefs.instance.prefs.edit().putBoolean("SP_KEY_IMAGE_FROM_ADD_LOCAL", false).apply();
                return;
        }
    }
}
