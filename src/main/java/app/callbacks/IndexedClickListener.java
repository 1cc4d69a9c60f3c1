/*
 * For index 0 or 1, posts a CacheClearTask of the matching type to a background thread; for any
 * other index the click does nothing.
 */
package app.callbacks;

import android.view.View;

import app.fenvinia.ThreadUtils;

public final class IndexedClickListener implements View.OnClickListener {

    private final int index;

    public IndexedClickListener(int index) {
        this.index = index;
    }

    @Override
    public final void onClick(View v) {
        switch (this.index) {
            case 0: // TestArtActivity
                {
                    // The task's type constant mirrors the index, and the task runs off the UI
                    // thread through ThreadUtils.
                    ThreadUtils.runBackground(new CacheClearTask(CacheClearTask.TEST_ART_ACTIVITY));
                }
                return;

            case 1: // TestWatercolorActivity
                {
                    ThreadUtils.runBackground(new CacheClearTask(CacheClearTask.TEST_WATERCOLOR_ACTIVITY));
                }
                return;

            default: // EditServerActivity, TestActivity: nothing to do
                return;
        }
    }
}
