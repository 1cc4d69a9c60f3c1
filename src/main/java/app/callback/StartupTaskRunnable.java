/*
 * Runnable whose index selects the action: index 0 does nothing, and any other index sets the
 * image-from-add preference to false, written asynchronously by apply.
 */
package app.callback;

import app.prefs.TipPrefs;

public final class StartupTaskRunnable implements Runnable {
    public final int index;

    public StartupTaskRunnable(int i) {
        this.index = i;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.index) {
            case 0:
                return;
            default:
                TipPrefs.instance.preferences.edit().putBoolean("SP_KEY_IMAGE_FROM_ADD", false).apply();
                return;
        }
    }
}
