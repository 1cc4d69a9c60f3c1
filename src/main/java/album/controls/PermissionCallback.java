/*
 * Handles a permission result for AlbumActivity, with mode choosing which permission. Mode 0
 * starts AlbumUpdateTask mode 2 on a background thread whether or not access was granted. On
 * denial, mode 0 shows a dialog whose positive button goes to SettingsOpenListener. Any other mode
 * handles the camera: denial shows a similar dialog with MultiActionHandler, and a grant launches
 * the system camera to write into activity.cameraFile through a FileProvider URI.
 */
package album.controls;

import android.content.Intent;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.calvinia.face.app.R;
import com.calvinia.face.app.feature.album.AlbumActivity;

import analytics.AnalyticsTracker;
import app.callbacks.MultiActionHandler;
import app.dialog.ConfirmDialog;
import app.manager.HomeCartoonSelection;
import app.permission.PermissionRequester;
import app.fenvinia.ThreadUtils;
import app.home.CancelDialogListener;
import app.util.AppUtils;

public final class PermissionCallback implements PermissionRequester.PermissionCallback {
    public final int mode;
    public final AlbumActivity activity;

    public PermissionCallback(AlbumActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onResult(boolean granted) {
        switch (mode) {
            case 0: {
                int itemSpacing = AlbumActivity.ITEM_SPACING_DP5;
                activity.getClass();
                ThreadUtils.runBackground(new AlbumUpdateTask(this.activity, 2));
                if (!granted) {
                    String message = activity.getString(R.string.please_go_to_the_settings);
                    ConfirmDialog dialog = new ConfirmDialog(activity);
                    dialog.hasMessage = (dialog.message = message) != null;
                    String cancel = activity.getString(R.string.cancel);
                    dialog.setNegativeButton(cancel, new CancelDialogListener());
                    String settings = activity.getString(R.string.Settings);
                    dialog.setPositiveButton(settings, new SettingsOpenListener(activity));
                    dialog.show();
                }
                break;
            }
            default: {
                int itemSpacing = AlbumActivity.ITEM_SPACING_DP5;
                activity.getClass();
                if (!granted) {
                    String message = activity.getString(R.string.please_go_to_the_settings_for_camera);
                    ConfirmDialog dialog = new ConfirmDialog(activity);
                    dialog.hasMessage = (dialog.message = message) != null;
                    String cancel = activity.getString(R.string.cancel);
                    dialog.setNegativeButton(cancel, new CancelDialogListener());
                    String settings = activity.getString(R.string.Settings);
                    dialog.setPositiveButton(settings, new MultiActionHandler(activity));
                    dialog.show();
                } else {
                    AnalyticsTracker.logEvent("导入页_相机权限_允许", "1.0");
                    Intent intent = new Intent();
                    intent.setAction("android.media.action.IMAGE_CAPTURE");
                    intent.addCategory("android.intent.category.DEFAULT");
                    try {
                        // The target file is made writable before its URI is handed to the camera
                        // app.
                        activity.cameraFile.setWritable(true);
                        // Flag 1 grants the receiving camera app read permission on the content
                        // URI.
                        intent.addFlags(1);
                        // The authority is the package name plus .fileprovider and must match a
                        // provider declared for this app. If it does not match, getUriForFile
                        // throws, and the catch below shows the error.
                        String authority = activity.getApplicationInfo().packageName + ".fileprovider";
                        // The output extra tells the camera app to write the full picture to this
                        // URI.
                        intent.putExtra("output", FileProvider.getUriForFile(activity, authority, activity.cameraFile));
                        // Request code 1000 identifies this capture when its result comes back to
                        // the activity.
                        activity.startActivityForResult(intent, 1000);
                        AppUtils.afterCameraLaunch();
                        HomeCartoonSelection.instance.resolveType();
                    } catch (Throwable e) {
                        Toast.makeText(activity, e.toString(), Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            }
        }
    }
}
