/*
 * Handles the permission result for a home effect tap: when all are granted it runs the stored
 * click runnable, otherwise it shows a confirm dialog asking the user to open settings, whose
 * cancel button only dismisses and whose settings button opens the app's details page.
 */
package app.home;

import com.calvinia.face.app.R;

import app.dialog.ConfirmDialog;
import app.permission.PermissionRequester;

public final class HomeToonPermissionCallback implements PermissionRequester.PermissionCallback {
    public final HomeViewListener host;
    public final Runnable callback;

    public HomeToonPermissionCallback(HomeViewListener host, HomeToonClickRunnable callback) {
        this.host = host;
        this.callback = callback;
    }

    @Override
    public void onResult(boolean allGranted) {
        if (allGranted) {
            callback.run();
        } else {
            ConfirmDialog gotoSettingAlert = new ConfirmDialog(host.activity);
            // hasMessage follows whether the looked-up string is non-null.
            gotoSettingAlert.hasMessage = (gotoSettingAlert.message = host.activity.getString(R.string.please_go_to_the_settings)) != null;
            gotoSettingAlert.setNegativeButton(host.activity.getString(R.string.cancel), new CancelDialogListener());
            gotoSettingAlert.setPositiveButton(host.activity.getString(R.string.Settings), new SettingsDialogListener(host.activity));
            gotoSettingAlert.show();
        }
    }
}
