/*
 * Click handler for one item of the edit screen. After the debounce check against the activity's
 * shared startTime, it selects the item at its index with the true flag and then sets skipConfirm.
 */
package app.cartoon;

import android.view.View;

import com.calvinia.face.app.feature.editserver.editrender.EditServerActivity;

public final class ActivityClickListener implements View.OnClickListener {
    public final EditServerActivity activity;
    public final int index;

    public ActivityClickListener(EditServerActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public final void onClick(View view) {
        EditServerActivity activity = this.activity;
        int index = this.index;
        // ignore clicks that follow the previous one within 200 ms
        if (System.currentTimeMillis() - activity.startTime < 200) {
            return;
        }
        // Only accepted clicks move startTime, so clicks at 1000 ms and 1150 ms give 150 < 200,
        // and the second click is dropped.
        activity.startTime = System.currentTimeMillis();
        activity.selectItem(index, true);
        activity.skipConfirm = true;
    }
}
