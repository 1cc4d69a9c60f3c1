package listeners;

import android.view.View;

import com.prilaren.googleanalysis.debug.activity.EventSelectActivity;

import versionlog.DebugReporter;

/**
 * Debug mode toggle: starts or stops the reporter recording the events the app reports.
 */
public final class DebugSwitchClickListener implements View.OnClickListener {
    public final EventSelectActivity activity;

    public DebugSwitchClickListener(EventSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        boolean on = !v.isSelected();
        v.setSelected(on);
        DebugReporter reporter = DebugReporter.InstanceHolder.INSTANCE;
        reporter.started = on;
        reporter.save();
        activity.updateStateColors();
    }
}
