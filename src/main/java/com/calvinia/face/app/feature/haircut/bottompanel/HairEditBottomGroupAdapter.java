/*
 * Adapter for the row of hair category tabs above the style strip. Each tab shows its category
 * name, and the tab's selected state marks the current category. While no category has been chosen
 * (selectedItem is null), the tab at position 0 is shown as selected. Partial rebinds with
 * payloads only update that selected state. Taps go to ExposureClickListener.
 */
package com.calvinia.face.app.feature.haircut.bottompanel;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import app.listener.ExposureClickListener;

import com.calvinia.face.app.R;
import com.calvinia.face.app.databinding.LayoutHairGroupBinding;
import com.calvinia.face.app.feature.base.BaseAdapter;
import com.calvinia.face.app.feature.haircut.HairCategory;
import com.calvinia.face.app.view.AppUIBoldTextView;

import java.util.ArrayList;
import java.util.List;

public class HairEditBottomGroupAdapter extends BaseAdapter<HairCategory> {
    public int selectedIndex;

    public HairEditBottomGroupAdapter() {
        super(new ArrayList<>());
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View root = androidx.concurrent.futures.a_2.inflate(parent, R.layout.layout_hair_group, parent, false);
        // The layout must contain tvName. Without it, creating a holder throws a
        // NullPointerException that names the missing id.
        AppUIBoldTextView titleText = ViewBindings.findChildViewById(root, R.id.tvName);
        if (titleText == null) {
            String resourceName = root.getResources().getResourceName(R.id.tvName);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        return new GroupViewHolder(
                new LayoutHairGroupBinding((RelativeLayout) root, titleText));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((BaseViewHolder) holder).bind(position, items.get(position));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        BaseViewHolder base = (BaseViewHolder) holder;
        // Non-empty payloads skip setting the text and the click listener and only toggle the
        // selected state.
        if (payloads.isEmpty()) {
            base.bind(position, items.get(position));
        } else {
            GroupViewHolder item = (GroupViewHolder) base;
            HairCategory data = items.get(position);

            // Example: before any tab is picked, position 0 is selected and positions 1 and 2 are
            // not; after picking the category at position 2, only that tab matches selectedItem by
            // identity.
            if (selectedItem == null && 0 == position) {
                item.binding.titleText.setSelected(true);
            } else {
                item.binding.titleText.setSelected(data == selectedItem);
            }
        }
    }

    public final class GroupViewHolder extends BaseViewHolder {
        public final HairEditBottomGroupAdapter adapter = HairEditBottomGroupAdapter.this;
        public final LayoutHairGroupBinding binding;

        public GroupViewHolder(LayoutHairGroupBinding binding) {
            super(binding.rootLayout);
            this.binding = binding;
        }

        @Override
        public void bind(int position, Object dataObj) {
            HairCategory data = (HairCategory) dataObj;
            if (data == null) {
                return;
            }

            binding.titleText.setText(data.getName());
            if (selectedItem == null && 0 == position) {
                binding.titleText.setSelected(true);
            } else {
                binding.titleText.setSelected(data == selectedItem);
            }
            // The listener captures this bind's position and category, so a recycled holder always
            // reports the item it currently shows.
            binding.rootLayout.setOnClickListener(new ExposureClickListener(this, position, data, 1));
        }
    }
}
