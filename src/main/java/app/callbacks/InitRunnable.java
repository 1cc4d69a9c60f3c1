/*
 * Runs a small action chosen by kind. Kind 0 only reads a constant and returns. Any other value
 * logs a successful video share twice, once with an empty name and once with the name from
 * getGaName. MultiCallback runs kind 1 after sharing a non-photo result.
 */
package app.callbacks;

import com.garviria.filterset.activity.TestFilterActivity;
import com.calvinia.face.app.feature.add.AddResultActivity;

import app.editresult.EditResultStats;

public final class InitRunnable implements Runnable {
    public final int kind;

    public InitRunnable(int kind) {
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                int filterDefaultIndex = TestFilterActivity.DEFAULT_INDEX;
                return;
            default:
                int defaultIndex = AddResultActivity.DEFAULT_INDEX;
                EditResultStats.logShareVideoSuccess(0, "");
                EditResultStats.logShareVideoSuccess(0, EditResultStats.getGaName());
                return;
        }
    }
}
