/*
 * Dispatches row clicks for three adapters by mode. Mode 0 applies a blend to the test blend
 * activity directly, with no thread hand-off. Mode 1 moves the hair item selection and tells the
 * item listener. Any other mode forwards a home display item to the adapter's item listener and
 * keeps no selection state. Mode and all captured values come from the single constructor, so the
 * caller must pair each mode with matching holder and data types.
 */
package app.listener;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.callbacks.BlendAdapterListener;
import app.click.ClickFilter;

import com.garviria.filterset.activity.TestBlendActivity;
import com.garviria.filterset.adapter.ModuleFSBlendAdapter;
import com.calvinia.face.app.feature.base.BaseAdapter;
import com.calvinia.face.app.feature.haircut.HairItem;
import com.calvinia.face.app.feature.haircut.bottompanel.HairEditBottomAdapter;
import com.calvinia.face.app.feature.home.HomeToonItem;
import com.calvinia.face.app.feature.home.homeview.banner.HomeDisplayAdapter;

import prilaren.com.pack.bean.Blend;

public final class HairClickListener implements View.OnClickListener {

    public final int mode;
    public final RecyclerView.ViewHolder holder;
    public final int position;
    public final Object data;

    public HairClickListener(RecyclerView.ViewHolder holder, int position, Object data, int mode) {
        this.mode = mode;
        this.holder = holder;
        this.position = position;
        this.data = data;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0: {
                ModuleFSBlendAdapter.BlendViewHolder holder =
                        (ModuleFSBlendAdapter.BlendViewHolder) this.holder;
                Blend blend = (Blend) data;

                ModuleFSBlendAdapter.BlendClickListener listener = holder.adapter.listener;
                if (listener != null) {
                    // The listener is expected to be a BlendAdapterListener, which exposes the
                    // activity directly as a field.
                    TestBlendActivity testBlendActivity =
                            ((BlendAdapterListener) listener).activity;
                    // blend must be set first, because applyBlend is given only the
                    // activity.
                    testBlendActivity.blend = blend;
                    TestBlendActivity.applyBlend(testBlendActivity);
                }
                break;
            }
            case 1: {
                HairEditBottomAdapter.ItemViewHolder holder =
                        (HairEditBottomAdapter.ItemViewHolder) this.holder;
                HairItem hairItem = (HairItem) data;

                HairEditBottomAdapter adapter = holder.adapter;
                // A click on the already selected row is dropped only when ClickFilter flags it as
                // repeated on the root layout. A click on any other row always goes on.
                // Reselecting the same row when ClickFilter does not flag it rebinds that row and
                // calls the listener again.
                if (position == adapter.selectedIndex &&
                        ClickFilter.isRepeatedClick(holder.binding.rootLayout)) {
                    return;
                }
                // The old index is read first so that both the old and the new row get a partial
                // rebind through the non-null payload.
                int lastIndex = adapter.selectedIndex;
                adapter.selectedIndex = position;
                adapter.selectedItem = hairItem;
                adapter.notifyItemChanged(lastIndex, new Object());
                adapter.notifyItemChanged(position, new Object());
                BaseAdapter.ItemClickListener<HairItem> listener = adapter.itemClickListener;
                if (listener != null) {
                    listener.onItemClick(position, hairItem);
                }
                break;
            }
            default: {
                HomeDisplayAdapter.DisplayViewHolder holder =
                        (HomeDisplayAdapter.DisplayViewHolder) this.holder;
                HomeToonItem toonItem = (HomeToonItem) data;

                // The raw ItemClickListener type accepts any item. This path only forwards the
                // position and the toon item.
                BaseAdapter.ItemClickListener listener = holder.adapter.itemClickListener;
                if (listener != null) {
                    listener.onItemClick(position, toonItem);
                }
                break;
            }
        }
    }

}
