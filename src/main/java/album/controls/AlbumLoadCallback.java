/*
 * Bridges AlbumActivity to loader completion and to item clicks in its list. When FenviNiaLoader
 * finishes, callback switches to the UI thread and runs AlbumUpdateTask in mode 1. A click casts
 * the item to FileItem and closes any running load-more on the refresh layout. If
 * AppHelper.acceptTap allows the tap, it then hands an ItemSelectTask for that item to
 * FenviNiaLoader.await.
 */
package album.controls;

import com.calvinia.face.app.bean.FileItem;
import com.calvinia.face.app.feature.album.AlbumActivity;
import com.calvinia.face.app.feature.base.BaseAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import app.fenvinia.FenviNiaLoader;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import app.tasks.ItemSelectTask;

public final class AlbumLoadCallback implements FenviNiaLoader.DoneCallback, BaseAdapter.ItemClickListener {
    public final AlbumActivity activity;

    public AlbumLoadCallback(AlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void callback() {
        int itemSpacing = AlbumActivity.ITEM_SPACING_DP5;
        activity.getClass();
        activity.runOnUiThread(new AlbumUpdateTask(activity, 1));
    }

    @Override
    public final void onItemClick(int position, Object obj) {
        // The cast throws ClassCastException if the adapter passes anything other than a FileItem.
        FileItem item = (FileItem) obj;
        SmartRefreshLayout refreshLayout = activity.binding.refreshLayout;
        RefreshState loadState = refreshLayout.getState();
        // An in-progress load on the refresh layout is finished before the click is handled.
        if (loadState == RefreshState.Loading)
            refreshLayout.finishLoadMore();
        // A tap that acceptTap rejects does nothing beyond finishing the load-more.
        if (com.android.billingclient.api.AppHelper.acceptTap()) {
            ItemSelectTask task = new ItemSelectTask(1, activity, item);
            FenviNiaLoader.await(task);
        }
    }
}
