/*
 * Click handler with a single active mode: mode 0 starts DeferredTask kind 0 on a background
 * thread, and any other mode makes the click do nothing.
 */
package app.callbacks;

import android.view.View;

import app.fenvinia.ThreadUtils;

public final class ModeClickListener implements View.OnClickListener {

    public final int mode;

    public ModeClickListener(int mode) {
        this.mode = mode;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                ThreadUtils.runBackground(new DeferredTask(0));
                return;
            default:
                return;
        }
    }
}
