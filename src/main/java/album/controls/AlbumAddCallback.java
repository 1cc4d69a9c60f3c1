/*
 * Serves AlbumAddActivity as a reload callback, a loader-done callback and a confirm-dialog
 * listener at once. onReload clears the static FenviNiaLoader.batchPending flag and then restarts
 * the loader with a FolderSelectListener bound to the activity. callback hands follow-up work to
 * the activity's UI thread. onClick closes the dialog and opens the system settings page for this
 * app.
 */
package album.controls;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.calvinia.face.app.feature.album.AlbumAddActivity;

import app.dialog.ConfirmDialog;
import app.fenvinia.FenviNiaLoader;
import reload.ReloadCallback;

public final class AlbumAddCallback implements ReloadCallback, FenviNiaLoader.DoneCallback, ConfirmDialog.ConfirmListener {
    public final AlbumAddActivity activity;

    public AlbumAddCallback(AlbumAddActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onReload() {
        int itemSpacing = AlbumAddActivity.itemSpacing;
        this.activity.getClass();
        FenviNiaLoader.batchPending = false;
        FolderSelectListener folderSelectListener = new FolderSelectListener(this.activity);
        FenviNiaLoader.start(folderSelectListener);
    }

    @Override
    public final void callback() {
        int itemSpacing = AlbumAddActivity.itemSpacing;
        Activity activity = this.activity;
        activity.getClass();
        // runOnUiThread runs the task at once when already on the UI thread and posts it
        // otherwise, so callback can be called from any thread.
        activity.runOnUiThread(new androidx.core.widget.b_2(activity, 5));
    }

    @Override
    public final void onClick(ConfirmDialog d) {
        int itemSpacing = AlbumAddActivity.itemSpacing;
        Context activity = this.activity;
        activity.getClass();
        // The dialog is dismissed before leaving for settings, so it is no longer showing when the
        // user comes back.
        d.dismiss();
        Intent intent = new Intent();
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        // A package: URI naming this app makes the settings action open this app's own details
        // page, where permissions can be changed.
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }
}
