/*
 * A label with a fold-state arrow for the album picker. It inflates its layout as one child, binds
 * the arrow, label and background views, and fails at construction if any is missing. Folded
 * state, selection and foldedTagShow each call updateAppearance, which derives the label color and
 * arrow visibility from all three.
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
import com.calvinia.face.app.databinding.LayoutAlbumAddButtonBinding;

public class AlbumAddButtonLayout extends RelativeLayout {
    public LayoutAlbumAddButtonBinding binding;
    public boolean folded = true;
    public boolean foldedTagShow = true;

    public AlbumAddButtonLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater inflater = LayoutInflater.from(context);
        // The layout is inflated without attaching and then added by hand, so its root becomes
        // this view's single child and the lookups below search inside that root.
        View realRoot = inflater.inflate(R.layout.layout_album_add_button, this, false);
        addView(realRoot);
        // missingId is moved forward before each lookup, so on failure it names the first view
        // that was not found. For example, if the label is absent, the exception reports
        // tv_album_name.
        int missingId = R.id.iv_album_tag;
        ImageView addIcon = (ImageView) ViewBindings.findChildViewById(realRoot, R.id.iv_album_tag);
        if (addIcon != null) {
            missingId = R.id.tv_album_name;
            AppUITextView labelText = (AppUITextView) ViewBindings.findChildViewById(realRoot, R.id.tv_album_name);
            if (labelText != null) {
                missingId = R.id.v_background;
                View background = ViewBindings.findChildViewById(realRoot, R.id.v_background);
                if (background != null) {
                    // The inflated root must be a RelativeLayout, or this cast throws.
                    binding = new LayoutAlbumAddButtonBinding((RelativeLayout) realRoot, addIcon, labelText, background);
                    // Sets the initial down arrow and the unselected colors before the constructor
                    // returns.
                    setFolded(true);
                    return;
                }
            }
        }
        String resourceName = realRoot.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Black text when selected, the fixed grey otherwise. The arrow shows only when the view is
     * selected and foldedTagShow is true, so an unselected button never shows it.
     */
    public final void updateAppearance() {
        binding.labelText.setTextColor(isSelected() ? Color.BLACK : Color.parseColor("#B6B4B3"));
        binding.addIcon.setVisibility(isSelected() && foldedTagShow ? VISIBLE : GONE);
    }

    public void setFolded(boolean folded) {
        this.folded = folded;
        // Only the arrow image follows folded; whether the arrow is visible is decided in
        // updateAppearance.
        binding.addIcon.setImageResource(folded ? R.drawable.importpage_icon_album_bldown : R.drawable.importpage_icon_album_blup);
        updateAppearance();
    }

    public void setFoldedTagShow(boolean foldedTagShow) {
        this.foldedTagShow = foldedTagShow;
        updateAppearance();
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        updateAppearance();
    }

    public void setText(String label) {
        binding.labelText.setText(label);
    }

}
