/*
 * Confirm-dialog and loader callback bound to AlbumActivity. Its positive-button handler closes
 * the dialog and opens the system details page for this app, where permissions can be changed.
 * callback posts follow-up work to the activity's UI thread. PermissionCallback attaches it to the
 * dialog shown when mode 0 is denied.
 */
package album.controls;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.calvinia.face.app.feature.album.AlbumActivity;

import app.dialog.ConfirmDialog;
import app.fenvinia.FenviNiaLoader;

public final class SettingsOpenListener implements ConfirmDialog.ConfirmListener, FenviNiaLoader.DoneCallback {
    public final AlbumActivity activity;

    public SettingsOpenListener(AlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void callback() {
        int itemSpacing = AlbumActivity.ITEM_SPACING_DP5;
        activity.getClass();
        activity.runOnUiThread(new androidx.core.widget.d_2(activity, 11));
    }

    @Override
    public final void onClick(ConfirmDialog dialog) {
        int itemSpacing = AlbumActivity.ITEM_SPACING_DP5;
        Context activity = this.activity;
        activity.getClass();
        dialog.dismiss();
        Intent intent = new Intent();
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }
}
