/*
 * A home-screen card for one cartoon item. The displayed name and preview both depend on the
 * shared toon index in HomeCartoonSelection. A pro cover shows for non-premium users on pro items.
 * setSelected toggles an overlay view.
 */
package app.ui.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBindings;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.calvinia.face.app.R;
import com.calvinia.face.app.databinding.LayoutCartoonShowCardBinding;
import com.calvinia.face.app.feature.home.CartoonShowItem;
import com.calvinia.face.app.view.AppUITextView;

import app.billing.BillingManager;
import app.manager.HomeCartoonSelection;

public final class CartoonShowCard extends RelativeLayout {

    public LayoutCartoonShowCardBinding binding;

    public CartoonShowCard(Context context) {
        super(context, null);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.layout_cartoon_show_card, this);
        // Each required child is looked up in turn. id keeps the last id tried, so the exception
        // names the first view that is missing.
        int id = R.id.cv_show;
        CardView cv = ViewBindings.findChildViewById(this, id);
        if (cv != null) {
            id = R.id.iv_pro;
            ImageView proIcon = (ImageView) ViewBindings.findChildViewById(this, id);
            if (proIcon != null) {
                id = R.id.iv_show;
                RoundedImageView preview = (RoundedImageView) ViewBindings.findChildViewById(this, id);
                if (preview != null) {
                    id = R.id.tv_name;
                    AppUITextView name = (AppUITextView) ViewBindings.findChildViewById(this, id);
                    if (name != null) {
                        id = R.id.v_sel;
                        View overlay = ViewBindings.findChildViewById(this, id);
                        if (overlay != null) {
                            this.binding = new LayoutCartoonShowCardBinding(overlay, proIcon, (RelativeLayout) this, preview, name);
                            return;
                        }
                    }
                }
            }
        }
        String resourceName = this.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public void bindItem(CartoonShowItem item, boolean isSelect) {
        // The name follows the shared toon index even when the card is not selected.
        binding.nameText.setText(item.getShowName(HomeCartoonSelection.instance.toonIndex));
        int idx = HomeCartoonSelection.instance.toonIndex;
        // The cover shows only when the user is not premium and the item has isPro equal to 1.
        if (!BillingManager.isPremium() && item.isPro == 1) {
            binding.coverImage.setVisibility(View.VISIBLE);
        } else {
            binding.coverImage.setVisibility(View.GONE);
        }
        if (!isSelect) {
            // An unselected card shows the other preview. A toon index of 0 becomes 1, and any
            // other index, such as 1 or 2, becomes 0.
            idx = idx == 0 ? 1 : 0;
        }
        Glide.with(getContext()).load(item.getPreviewUrl(idx)).into(binding.previewImage);
    }

    public void setModel(CartoonShowItem item) {
        // setModel always treats the card as selected, so the preview matches the current toon
        // index.
        bindItem(item, true);
    }

    @Override
    public void setSelected(boolean selected) {
        // Only the overlay changes; super is not called, and INVISIBLE keeps the overlay's space.
        binding.overlayView.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
    }
}
