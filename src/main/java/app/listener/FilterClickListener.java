/*
 * Handles clicks for two kinds of rows, fixed by which constructor built the listener. A filter
 * row (mode 0) passes its filter to the test filter activity through ThreadUtils.execute. A
 * background resource row (mode 1) either restarts a failed download or becomes the adapter's
 * selected item. For background rows the click is ignored while the adapter is disabled or the
 * item's state is ING, and a FAIL state starts a new download instead of selecting. So an item is
 * selected only when, after the holder refreshes it, it is in neither of those states.
 */
package app.listener;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.callbacks.ActionRunnable2;
import app.callbacks.MultiEventHandler;
import app.download.DownloadHelper;
import app.download.DownloadState;
import app.effects.BgResManager;
import app.fenvinia.ThreadUtils;

import com.android.billingclient.api.AppHelper;
import com.garviria.filterset.activity.TestFilterActivity;
import com.garviria.filterset.adapter.ModuleFSFilterAdapter;
import com.calvinia.face.app.feature.base.BaseAdapter;
import com.calvinia.face.app.feature.editserver.bg.BgDownloadCallback;
import com.calvinia.face.app.feature.editserver.bg.EditServerBackgroundAdapter;

import prilaren.com.pack.bean.CartoonGroup;
import prilaren.com.pack.bean.Filter;
import prilaren.com.pack.bean.bgres.BgResItem;

public final class FilterClickListener implements View.OnClickListener {

    public final int mode;
    public final RecyclerView.ViewHolder holder;
    public final int position;
    public final Object data;

    public FilterClickListener(ModuleFSFilterAdapter.FilterViewHolder holder, int position, Filter data) {
        this.mode = 0;
        this.holder = holder;
        this.position = position;
        this.data = data;
    }

    /**
     * Both constructors fix the mode themselves. The background overload takes the item before the
     * position.
     */
    public FilterClickListener(EditServerBackgroundAdapter.BgResViewHolder holder, BgResItem bgResItem, int position) {
        this.mode = 1;
        this.holder = holder;
        this.data = bgResItem;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0: {
                ModuleFSFilterAdapter.FilterViewHolder holder =
                        (ModuleFSFilterAdapter.FilterViewHolder) this.holder;
                Filter filter = (Filter) data;

                ModuleFSFilterAdapter.FilterClickListener listener = holder.adapter.listener;
                if (listener != null) {
                    TestFilterActivity activity =
                            (TestFilterActivity) ((MultiEventHandler) listener).target;
                    ThreadUtils.execute(new ActionRunnable2(0, activity, filter));
                }
                break;
            }
            default: {
                EditServerBackgroundAdapter.BgResViewHolder holder =
                        (EditServerBackgroundAdapter.BgResViewHolder) this.holder;
                BgResItem bgResItem = (BgResItem) data;

                EditServerBackgroundAdapter adapter = holder.adapter;
                if (!adapter.enabled) {
                    return;
                }

                // The holder refreshes the item's download state before it is checked, so the
                // decision below uses the state as the holder leaves it.
                holder.updateDownloadState(bgResItem);
                if (bgResItem.downloadState == DownloadState.ING) {
                    return;
                } else if (bgResItem.downloadState == DownloadState.FAIL) {
                    // bgType picks both the remote URL and the local file. Only types 0 to 3 are
                    // mapped; any other type leaves both at their initial values.
                    String url = "";
                    String localPath = "";
                    switch (bgResItem.bgType) {
                        case 0:
                            url = CartoonGroup.getBackgroundUrl(bgResItem.name);
                            localPath = CartoonGroup.getBackgroundLocalPath(bgResItem.name);
                            break;
                        case 1:
                            // Types 1 to 3 share one scheme: a folder prefix plus the item name is
                            // passed to AppHelper.resourceUrl. For example, a pattern named p1
                            // becomes resourceUrl("aicutout/pattern/p1").
                            url = AppHelper.resourceUrl("aicutout/gradient/" + bgResItem.name);
                            localPath = BgResManager.gradientPath(bgResItem);
                            break;
                        case 2:
                            url = AppHelper.resourceUrl("aicutout/pattern/" + bgResItem.name);
                            localPath = BgResManager.patternPath(bgResItem);
                            break;
                        case 3:
                            url = AppHelper.resourceUrl("aicutout/texture/" + bgResItem.name);
                            localPath = BgResManager.texturePath(bgResItem);
                            break;
                    }
                    // The state is set to ING and shown before the download starts, so a later
                    // click finds ING and returns early. BgDownloadCallback gets the holder and
                    // the item.
                    bgResItem.downloadState = DownloadState.ING;
                    holder.updateDownloadState(bgResItem);
                    DownloadHelper.getInstance().download(
                            bgResItem.name, url, localPath, new BgDownloadCallback(holder, bgResItem));
                    return;
                }

                int lastIndex = adapter.selectedIndex;
                adapter.selectedIndex = position;
                adapter.selectedItem = bgResItem;
                // Row 0 is refreshed along with the old and new selections, each with a non-null
                // payload for a partial rebind. When the old and new index are equal, the same row
                // is notified twice.
                adapter.notifyItemChanged(0, new Object());
                adapter.notifyItemChanged(lastIndex, new Object());
                adapter.notifyItemChanged(position, new Object());
                BaseAdapter.ItemClickListener<BgResItem> listener = adapter.itemClickListener;
                if (listener != null) {
                    listener.onItemClick(position, bgResItem);
                }
                break;
            }
        }
    }

}
