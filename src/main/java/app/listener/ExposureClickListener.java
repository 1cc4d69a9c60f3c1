/*
 * Handles a click on a recycler row in one of two ways, chosen by the mode given at construction.
 * Mode 0 treats the holder and data as an exposure row and hands the exposure to the owning test
 * activity through ThreadUtils.execute. Every other mode treats them as a hair category row and
 * moves the adapter's single selection to the clicked position. The holder, position and data are
 * captured when the listener is built, so it reports the position it was given then, not one read
 * at click time.
 */
package app.listener;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.callbacks.ActivityTaskRunnable;
import app.callbacks.MultiActionHandler;
import app.fenvinia.ThreadUtils;

import com.garviria.filterset.activity.TestExposureActivity;
import com.garviria.filterset.adapter.ModuleFSExposureAdapter;
import com.calvinia.face.app.feature.base.BaseAdapter;
import com.calvinia.face.app.feature.haircut.HairCategory;
import com.calvinia.face.app.feature.haircut.bottompanel.HairEditBottomGroupAdapter;

import prilaren.com.pack.bean.Exposure;

public final class ExposureClickListener implements View.OnClickListener {

    public final int mode;
    public final RecyclerView.ViewHolder holder;
    public final int position;
    public final Object data;

    public ExposureClickListener(RecyclerView.ViewHolder holder, int position, Object data, int mode) {
        this.mode = mode;
        this.holder = holder;
        this.position = position;
        this.data = data;
    }

    @Override
    public final void onClick(View view) {
        // The mode decides which casts below are valid. A holder or data whose type does not match
        // the mode throws ClassCastException on click.
        switch (mode) {
            case 0: {
                ModuleFSExposureAdapter.ExposureViewHolder holder =
                        (ModuleFSExposureAdapter.ExposureViewHolder) this.holder;
                Exposure exposure = (Exposure) data;

                ModuleFSExposureAdapter.ExposureClickListener listener = holder.adapter.listener;
                if (listener != null) {
                    // The adapter's listener is taken to be a MultiActionHandler whose target is
                    // the activity. The queued task carries code 0 together with that activity and
                    // the exposure.
                    TestExposureActivity activity =
                            (TestExposureActivity) ((MultiActionHandler) listener).target;
                    ThreadUtils.execute(new ActivityTaskRunnable(0, activity, exposure));
                }
                break;
            }
            default: {
                HairEditBottomGroupAdapter.GroupViewHolder holder =
                        (HairEditBottomGroupAdapter.GroupViewHolder) this.holder;
                HairCategory hairCategory = (HairCategory) data;

                HairEditBottomGroupAdapter adapter = holder.adapter;
                // The old index is read before it is overwritten so that both the old and the new
                // row are rebound. For example, moving from 2 to 5 refreshes rows 2 and 5. The
                // non-null payload asks RecyclerView for a partial rebind.
                int lastIndex = adapter.selectedIndex;
                adapter.selectedIndex = position;
                adapter.selectedItem = hairCategory;
                adapter.notifyItemChanged(lastIndex, new Object());
                adapter.notifyItemChanged(position, new Object());
                // The item listener is told only after the adapter's selection fields are updated,
                // so it sees the new state.
                BaseAdapter.ItemClickListener<HairCategory> listener = adapter.itemClickListener;
                if (listener != null) {
                    listener.onItemClick(position, hairCategory);
                }
                break;
            }
        }
    }

}
