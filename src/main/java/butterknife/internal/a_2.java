package butterknife.internal;

import app.prefs.TipPrefs;

/**
 * The app's own outlined task (despite the package), by kind:
 *   1 TestGlitchActivity's glitch click (background work),
 *   2 the retouch editor's "+" tip dialog, continue: the tip is not shown again.
 * Kinds for screens not in this build are written by the job they serve.
 */
public final class a_2 implements Runnable {

    public final int kind;

    public a_2(int kind) {
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 2:
                TipPrefs.instance.prefs.edit().putBoolean("SP_KEY_IMAGE_FROM_ADD_LOCAL", false).apply();
                break;
            default:
                break;
        }
    }
}
