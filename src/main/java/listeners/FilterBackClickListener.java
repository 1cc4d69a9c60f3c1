package listeners;

import android.view.View;

import com.prilaren.googleanalysis.debug.activity.EventSelectActivity;

/**
 * Back button of the event selection screen: closes the screen.
 */
public final class FilterBackClickListener implements View.OnClickListener {
    public final EventSelectActivity activity;

    public FilterBackClickListener(EventSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
