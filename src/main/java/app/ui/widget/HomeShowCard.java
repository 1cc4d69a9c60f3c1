/*
 * A card for the add/edit screen that shows a toon item's name and edit icon, with a frame that
 * marks selection. It inflates without attaching and then adds the inflated root as a child, so
 * the lookups and the binding root use that inner layout rather than this card.
 */
package app.ui.widget;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBindings;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.calvinia.face.app.R;
import com.calvinia.face.app.databinding.LayoutHomeShowCardBinding;
import com.calvinia.face.app.feature.add.AddAllEditActivity;
import com.calvinia.face.app.feature.home.HomeToonItem;
import com.calvinia.face.app.view.AppUITextView;

public final class HomeShowCard extends RelativeLayout {
    public LayoutHomeShowCardBinding binding;

    public HomeShowCard(AddAllEditActivity activity) {
        super(activity, null);
        // With attachToRoot false, the inflated root is returned and only takes layout params from
        // this card; addView below then attaches it.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_home_show_card, this, false);
        addView(view);
        // Each required child is looked up in turn. id keeps the last id tried, so the exception
        // names the first view that is missing.
        int id = R.id.cv_show;
        CardView cv = ViewBindings.findChildViewById(view, id);
        if (cv != null) {
            id = R.id.iv_show;
            RoundedImageView cover = (RoundedImageView) ViewBindings.findChildViewById(view, id);
            if (cover != null) {
                id = R.id.tv_name;
                AppUITextView title = (AppUITextView) ViewBindings.findChildViewById(view, id);
                if (title != null) {
                    id = R.id.v_sel;
                    View selector = ViewBindings.findChildViewById(view, id);
                    if (selector != null) {
                        // The cast works only if the layout's root element is a RelativeLayout;
                        // otherwise it throws a ClassCastException.
                        this.binding = new LayoutHomeShowCardBinding((RelativeLayout) view, cover, title, selector);
                        return;
                    }
                }
            }
        }
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public void setModel(HomeToonItem item) {
        binding.nameText.setText(item.getShowName());
        // The image comes from the item's edit icon path, not from a preview URL.
        Glide.with(getContext()).load(item.getIconEditPath()).into(binding.coverImage);
    }

    @Override
    public void setSelected(boolean selected) {
        // super is called here, unlike the cartoon cards, so isSelected() reflects the new state.
        super.setSelected(selected);
        // The frame marks the selected card.
        binding.selectedFrame.setVisibility(selected ? VISIBLE : INVISIBLE);
    }

}
