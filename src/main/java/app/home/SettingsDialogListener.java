/*
 * Dismisses the confirm dialog and opens the system app details settings page for this app,
 * addressed by a URI of the form package:<package name> built from the activity's package name.
 */
package app.home;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.calvinia.face.app.feature.home.MainActivity;

import app.dialog.ConfirmDialog;

public final class SettingsDialogListener implements ConfirmDialog.ConfirmListener {
    public final MainActivity activity;
    public SettingsDialogListener(MainActivity activity) {
        this.activity = activity;
    }

        @Override
        public void onClick(ConfirmDialog confirmDialog) {
            confirmDialog.dismiss();
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
            intent.setData(uri);
            activity.startActivity(intent);
        }
    }
