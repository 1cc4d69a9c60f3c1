/*
 * A card for one server cartoon style. setModel shows the name, shows a pro badge for non-premium
 * users on pro items and loads the preview with Glide using a loading placeholder. setSelected
 * toggles a selection overlay.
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
import com.bumptech.glide.request.RequestOptions;
import com.makeramen.roundedimageview.RoundedImageView;
import com.calvinia.face.app.R;
import com.calvinia.face.app.bean.ServerCartoonShowItem;
import com.calvinia.face.app.databinding.LayoutCartoonFullShowCardBinding;
import com.calvinia.face.app.view.AppUITextView;

import app.billing.BillingManager;

public final class CartoonFullShowCard extends RelativeLayout {
    public LayoutCartoonFullShowCardBinding binding;

    public CartoonFullShowCard(Context context) {
        super(context, null);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_cartoon_full_show_card, this);
        // Each required child is looked up in turn. id keeps the last id tried, so the exception
        // names the first view that is missing.
        int id = R.id.cv_show;
        // The card view only has to be present; it is not passed to the binding.
        CardView cv = ViewBindings.findChildViewById(view, id);
        if (cv != null) {
            id = R.id.iv_pro;
            ImageView proIcon = (ImageView) ViewBindings.findChildViewById(view, id);
            if (proIcon != null) {
                id = R.id.iv_show;
                RoundedImageView preview = (RoundedImageView) ViewBindings.findChildViewById(view, id);
                if (preview != null) {
                    id = R.id.tv_name;
                    AppUITextView name = (AppUITextView) ViewBindings.findChildViewById(view, id);
                    if (name != null) {
                        id = R.id.v_sel;
                        View overlay = ViewBindings.findChildViewById(view, id);
                        if (overlay != null) {
                            // inflate with a parent and attaching returns the parent, so view is
                            // this card and the RelativeLayout cast holds.
                            this.binding = new LayoutCartoonFullShowCardBinding(overlay, proIcon, (RelativeLayout) view, preview, name);
                            return;
                        }
                    }
                }
            }
        }
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public void setModel(ServerCartoonShowItem item) {
        binding.nameText.setText(item.getShowName());
        // The badge needs both conditions. For example, isPro 1 for a non-premium user shows it,
        // isPro 1 for a premium user hides it, and isPro 0 always hides it.
        if (item.isPro == 1 && !BillingManager.isPremium()) {
            binding.ivPro.setVisibility(VISIBLE);
        } else {
            binding.ivPro.setVisibility(GONE);
        }
        // The placeholder drawable shows until the preview has loaded.
        Glide.with(getContext()).load(item.getPreviewUrl())
                .apply(new RequestOptions().placeholder(R.drawable.edit_thumbnail_loading_image))
                .into(binding.previewImage);
    }

    @Override
    public void setSelected(boolean selected) {
        // Only the overlay changes here, because super is not called and the view's own selected
        // state stays as it was; INVISIBLE keeps the overlay's space.
        binding.ivSelected.setVisibility(selected ? VISIBLE : INVISIBLE);
    }
}
