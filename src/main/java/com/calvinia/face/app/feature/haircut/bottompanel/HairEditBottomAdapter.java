/*
 * Adapter for the horizontal strip of hair styles. Each row loads its preview with Glide, shows
 * its name and a badge for pro items, and highlights itself with an overlay. selectedItem, set
 * through the panel, decides the highlight. When selectedItem is null, the row at selectedIndex is
 * highlighted instead. A rebind with payloads only recomputes the overlay, so a change of
 * selection does not reload images. Row clicks go to HairClickListener with the row's position and
 * item.
 */
package com.calvinia.face.app.feature.haircut.bottompanel;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import app.listener.HairClickListener;
import app.billing.BillingManager;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.calvinia.face.app.R;
import com.calvinia.face.app.databinding.LayoutHairItemBinding;
import com.calvinia.face.app.feature.base.BaseAdapter;
import com.calvinia.face.app.feature.haircut.HairItem;
import com.calvinia.face.app.view.AppUITextView;

import java.util.ArrayList;
import java.util.List;

public class HairEditBottomAdapter extends BaseAdapter<HairItem> {
    public int selectedIndex;

    public HairEditBottomAdapter() {
        super(new ArrayList<>());
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View root = androidx.concurrent.futures.a_2.inflate(parent, R.layout.layout_hair_item, parent, false);
        // missingId is advanced just before each lookup, so the exception names the first child
        // that is absent: if cv_show is found but iv_show is not, the message names iv_show.
        int missingId = R.id.cv_show;
        CardView cardView = ViewBindings.findChildViewById(root, R.id.cv_show);
        if (cardView != null) {
            missingId = R.id.iv_show;
            RoundedImageView hairImage = ViewBindings.findChildViewById(root, R.id.iv_show);
            if (hairImage != null) {
                missingId = R.id.iv_vip;
                ImageView selectedIcon = ViewBindings.findChildViewById(root, R.id.iv_vip);
                if (selectedIcon != null) {
                    missingId = R.id.tv_name;
                    AppUITextView nameText = ViewBindings.findChildViewById(root, R.id.tv_name);
                    if (nameText != null) {
                        missingId = R.id.v_sel;
                        View overlayView = ViewBindings.findChildViewById(root, R.id.v_sel);
                        if (overlayView != null) {
                            // The binding takes overlay, vip icon, root, image and name in that
                            // order, so swapping arguments of the same View type would still
                            // compile but bind the wrong views.
                            return new ItemViewHolder(new LayoutHairItemBinding(overlayView, selectedIcon,
                                    (RelativeLayout) root, hairImage, nameText));
                        }
                    }
                }
            }
        }
        String resourceName = root.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((BaseViewHolder) holder).bind(position, items.get(position));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        BaseViewHolder base = (BaseViewHolder) holder;
        // An empty payload list means a full rebind. Any payload, such as the one selectGroup
        // sends, only refreshes the overlay.
        if (payloads.isEmpty()) {
            base.bind(position, items.get(position));
        } else {
            ItemViewHolder item = (ItemViewHolder) base;
            HairItem data = items.get(position);
            // The overlay is reset to INVISIBLE first so a recycled holder never keeps the
            // highlight of its previous item.
            item.binding.overlayView.setVisibility(View.INVISIBLE);
            if (selectedItem == null) {
                // Example: with selectedItem null and selectedIndex 3, only the row at position 3
                // shows the overlay. Once selectedItem is set, rows are matched by identity and
                // the index is ignored.
                if (position == selectedIndex) {
                    item.binding.overlayView.setVisibility(View.VISIBLE);
                }
            } else {
                item.binding.overlayView.setVisibility(selectedItem == data ? View.VISIBLE : View.INVISIBLE);
            }
        }
    }

    public final class ItemViewHolder extends BaseViewHolder {
        public final HairEditBottomAdapter adapter = HairEditBottomAdapter.this;
        public final LayoutHairItemBinding binding;

        public ItemViewHolder(LayoutHairItemBinding binding) {
            super(binding.rootLayout);
            this.binding = binding;
        }

        @Override
        public void bind(int position, Object dataObj) {
            HairItem data = (HairItem) dataObj;
            // A null entry returns before any view is touched.
            if (data == null) {
                return;
            }
            Glide.with(itemView)
                    .load(data.getPreviewUrl())
                    .into(binding.hairImage);

            binding.nameText.setText(data.getName());
            // The iv_vip view, held as selectedIcon, is shown only when the item's pro value is
            // exactly 1 and the user is not premium; any other pro value hides it.
            int visibility = data.pro == 1 && !BillingManager.isPremium() ? View.VISIBLE : View.INVISIBLE;
            binding.selectedIcon.setVisibility(visibility);

            binding.overlayView.setVisibility(View.INVISIBLE);
            if (selectedItem == null) {
                if (position == selectedIndex) {
                    binding.overlayView.setVisibility(View.VISIBLE);
                }
            } else {
                binding.overlayView.setVisibility(selectedItem == data ? View.VISIBLE : View.INVISIBLE);
            }
            // A new listener is created on every bind so it captures this bind's position and
            // item, not those of whatever the holder showed before.
            binding.rootLayout.setOnClickListener(new HairClickListener(this, position, data, 1));
        }
    }
}
