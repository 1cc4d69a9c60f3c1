package listeners;

import android.content.Intent;
import android.view.View;

import com.prilaren.googleanalysis.debug.activity.EventBrowseActivity;
import com.prilaren.googleanalysis.debug.activity.EventSelectActivity;

/**
 * Settings button of the event list: opens the screen that picks the versions and events shown.
 */
public final class SettingClickListener implements View.OnClickListener {
    public final EventBrowseActivity activity;

    public SettingClickListener(EventBrowseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, EventSelectActivity.class));
    }
}
