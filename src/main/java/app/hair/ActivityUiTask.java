/*
 * Runnable that performs one of two UI actions on a HairEditActivity, chosen by an int code given
 * at construction.
 */
package app.hair;

import android.view.View;

import com.calvinia.face.app.feature.haircut.HairEditActivity;

public final class ActivityUiTask implements Runnable {
    public final int action;
    public final HairEditActivity activity;

    public ActivityUiTask(HairEditActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void run() {
        // Only 0 finishes the activity; every other code, including negative ones, goes to the
        // default branch.
        switch (action) {
            case 0:
                activity.finish();
                break;
            default:
                // The visibility check makes the hide idempotent, so clearAnimation runs only
                // while the loader is still showing.
                if (activity.binding.loadingView.getVisibility() == View.VISIBLE) {
                    activity.binding.loadingView.setVisibility(View.GONE);
                    activity.binding.loadingIcon.clearAnimation();
                }
                break;
        }
    }
}
