package listeners;

import android.view.View;

import com.prilaren.googleanalysis.debug.activity.EventBrowseActivity;

/**
 * Back button of the event list: closes the screen.
 */
public final class BackClickListener implements View.OnClickListener {
    public final EventBrowseActivity activity;

    public BackClickListener(EventBrowseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
