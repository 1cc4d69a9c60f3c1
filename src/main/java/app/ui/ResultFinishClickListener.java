/*
 * Click listener that calls the activity's back on every tap. Unlike ResultReplayListener, it has
 * no repeat-click check.
 */
package app.ui;

import android.view.View;

import com.calvinia.face.app.feature.add.AddResultActivity;

public final class ResultFinishClickListener implements View.OnClickListener {

    public final AddResultActivity activity;

    public ResultFinishClickListener(AddResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.back();
    }
}
