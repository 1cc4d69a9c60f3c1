/*
 * Click listener whose effect depends on the type given at construction: type 0 starts an
 * InitRunnable of type 0 in the background, and every other type does nothing.
 */
package app.callbacks;

import android.view.View;

import com.garviria.filterset.activity.TestFilterActivity;

import dialogs.RatingViewHolder;
import app.fenvinia.ThreadUtils;

public final class ClickDispatcher implements View.OnClickListener {
    public final int type;

    public ClickDispatcher(int type) {
        this.type = type;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int clickType = this.type;
        int initType = 0;
        switch (clickType) {
            case 0:
                int filterMode = TestFilterActivity.DEFAULT_MODE;
                // The work goes to ThreadUtils.runBackground instead of running inside the click.
                ThreadUtils.runBackground(new InitRunnable(initType));
                return;
            default:
                int ratingMode = RatingViewHolder.DEFAULT_MODE;
                return;
        }
    }
}
