/*
 * Handles taps in the album import grid and the confirm button of a dialog, both for the
 * AlbumAddActivity it wraps. A grid tap first ends any load-more still running on the activity's
 * refresh layout. If AppHelper.acceptTap() allows it, the tapped FileItem then goes to an
 * ItemSelectTask through FenviNiaLoader.await. The dialog confirm dismisses the dialog and opens
 * the system screen.
 */
package album.controls;

import android.content.Intent;
import android.net.Uri;

import app.fenvinia.FenviNiaLoader;

import com.android.billingclient.api.AppHelper;
import com.calvinia.face.app.bean.FileItem;
import com.calvinia.face.app.feature.album.AlbumAddActivity;
import com.calvinia.face.app.feature.base.BaseAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import app.dialog.ConfirmDialog;
import lombok.AllArgsConstructor;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import app.tasks.ItemSelectTask;

@AllArgsConstructor
public final class AlbumAddItemListener implements BaseAdapter.ItemClickListener, ConfirmDialog.ConfirmListener {

    public final AlbumAddActivity activity;

    @Override
    public void onItemClick(int position, Object data) {
        FileItem item = (FileItem) data;

        SmartRefreshLayout refreshLayout = activity.binding.refreshLayout;
        // A tap during a load-more closes that load-more first, so the loading footer does not
        // stay up while the item is handled.
        if (refreshLayout.getState() == RefreshState.Loading) {
            refreshLayout.finishLoadMore();
        }

        // The selection task is queued only when AppHelper.acceptTap() returns true; otherwise the click does
        // nothing more.
        if (AppHelper.acceptTap()) {
            FenviNiaLoader.await(new ItemSelectTask(2, activity, item));
        }
    }

    @Override
    public void onClick(ConfirmDialog dialog) {
        dialog.dismiss();
        // open the system settings page of this app
        Intent intent = new Intent();
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        // The package-scheme URI carries this app's package name, which selects whose details page
        // the settings action shows.
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }
}
