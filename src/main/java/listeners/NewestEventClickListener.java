package listeners;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.view.View;

import androidx.core.app.ActivityCompat;

import com.prilaren.googleanalysis.debug.activity.EventSelectActivity;
import com.prilaren.googleanalysis.debug.service.FloatViewService;

import versionlog.DebugReporter;

/**
 * Newest-event toggle: shows or hides the floating window with the last reported event. Showing
 * it needs the overlay permission; without it the permission is asked for and nothing changes.
 */
public final class NewestEventClickListener implements View.OnClickListener {
    public final EventSelectActivity activity;

    public NewestEventClickListener(EventSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        boolean show = !v.isSelected();
        DebugReporter reporter = DebugReporter.InstanceHolder.INSTANCE;
        Intent service = new Intent(activity, FloatViewService.class);
        if (show) {
            if (Build.VERSION.SDK_INT >= 23 && !Settings.canDrawOverlays(activity)) {
                // EventSelectActivity.onRequestPermissionsResult sends the user to the settings page.
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.SYSTEM_ALERT_WINDOW}, 1);
                return;
            }
            activity.startService(service);
        } else {
            activity.stopService(service);
        }
        reporter.floatWindowShown = show;
        v.setSelected(show);
        activity.updateStateColors();
    }
}
