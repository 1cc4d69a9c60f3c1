/*
 * A label button with a fold-state arrow and a background view. The background switches between a
 * gradient and an unselected shape as selection changes. Its layout is inflated straight into this
 * view, and the constructor binds three child views or throws naming the first one missing.
 * Folded, selection and foldedTagShow all route through updateAppearance, which keeps text color
 * and arrow visibility consistent.
 */
package com.calvinia.face.app.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBindings;

import com.calvinia.face.app.R;
import com.calvinia.face.app.databinding.LayoutAlbumButtonBinding;

public class AlbumButtonLayout extends RelativeLayout {
    public LayoutAlbumButtonBinding binding;
    public boolean folded = true;
    public boolean foldedTagShow = true;

    public AlbumButtonLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with this view as parent attaches the content directly, so the lookups search
        // this view and the binding uses this as its root.
        inflater.inflate(R.layout.layout_album_button, this);
        // missingId always holds the id being looked up next, so the exception message names
        // exactly the view that failed.
        int missingId = R.id.iv_album_tag;
        ImageView buttonIcon = (ImageView) ViewBindings.findChildViewById(this, R.id.iv_album_tag);
        if (buttonIcon != null) {
            missingId = R.id.tv_album_name;
            AppUITextView labelText = (AppUITextView) ViewBindings.findChildViewById(this, R.id.tv_album_name);
            if (labelText != null) {
                missingId = R.id.v_background;
                View divider = ViewBindings.findChildViewById(this, R.id.v_background);
                if (divider != null) {
                    binding = new LayoutAlbumButtonBinding(this, buttonIcon, labelText, divider);
                    // Sets the down arrow and applies the unselected look before the first draw.
                    setFolded(true);
                    return;
                }
            }
        }
        String resourceName = getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public final void updateAppearance() {
        // Selected text is white, and unselected text uses the same grey as the add-button
        // variant. The arrow shows only when selected and foldedTagShow are both true.
        binding.labelText.setTextColor(isSelected() ? Color.WHITE : Color.parseColor("#B6B4B3"));
        binding.buttonIcon.setVisibility(isSelected() && foldedTagShow ? VISIBLE : GONE);
    }

    public void setFolded(boolean folded) {
        this.folded = folded;
        binding.buttonIcon.setImageResource(folded ? R.drawable.importpage_icon_album_down : R.drawable.importpage_icon_album_up);
        updateAppearance();
    }

    public void setFoldedTagShow(boolean foldedTagShow) {
        this.foldedTagShow = foldedTagShow;
        updateAppearance();
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // The v_background view, held as divider, carries the selection look: a gradient when
        // selected, a plain shape otherwise.
        binding.divider.setBackgroundResource(selected ? R.drawable.btn_gradient_40 : R.drawable.shape_album_btn_unselected);
        updateAppearance();
    }

    public void setText(String label) {
        binding.labelText.setText(label);
    }

}
