/*
 * Shows Glitch items as RecyclerView rows, each with its name and a thumbnail image.
 * onCreateViewHolder inflates the row layout, checks for three required child views and keeps two
 * of them in a binding on a GlitchViewHolder. onBindViewHolder fills that holder from the item at
 * the position it is given and attaches a click handler. The glitches list and the listener are
 * public fields that the caller sets.
 */
package com.garviria.filterset.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.bumptech.glide.Glide;
import com.garviria.filterset.databinding.FsItemGlitchListBinding;
import com.calvinia.face.app.R;


import java.util.List;

import prilaren.com.pack.bean.Glitch;

public class ModuleFSGlitchAdapter extends RecyclerView.Adapter {
    public List<Glitch> glitches;
    public GlitchClickListener listener;
    
    @Override
    public final int getItemCount() {
        // A null list counts as empty, so no binding happens until glitches is set.
        return glitches == null ? 0 : glitches.size();
    }
    
    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // This cast is valid because onCreateViewHolder only ever returns a GlitchViewHolder.
        GlitchViewHolder glitchHolder = (GlitchViewHolder) holder;
        Glitch glitch = glitches.get(position);
        glitchHolder.binding.tvName.setText(glitch.name);
        // Glide ties the load to the image view's lifecycle, and into() clears any earlier request
        // on that view, so a recycled row does not show the previous item's image.
        Glide.with(glitchHolder.binding.ivShow).load(glitch.getThumbnailPath()).into(glitchHolder.binding.ivShow);
        // The handler is rebuilt on each bind and captures this position, which stays fixed until
        // the row is bound again.
        glitchHolder.itemView.setOnClickListener(new app.listener.GlitchClickListener(glitchHolder, position, glitch));
    }
    
    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = androidx.concurrent.futures.a_2.inflate(parent, R.layout.fs_item_glitch_list, parent, false);
        // id of the view that is checked next, reported if it is missing
        int missingId = R.id.ivShow;
        // findChildViewById returns null for an id it cannot find; missingId tracks the id being
        // checked so the error names the first one missing.
        ImageView ivShow = (ImageView) ViewBindings.findChildViewById(view, R.id.ivShow);
        if (ivShow != null) {
            missingId = R.id.progressState;
            // The progress bar must exist, although the binding does not hold it.
            if ((ProgressBar) ViewBindings.findChildViewById(view, R.id.progressState) != null) {
                missingId = R.id.tvName;
                TextView tvName = (TextView) ViewBindings.findChildViewById(view, R.id.tvName);
                if (tvName != null) {
                    // A root that is not a RelativeLayout makes this cast throw
                    // ClassCastException.
                    RelativeLayout root = (RelativeLayout) view;
                    FsItemGlitchListBinding binding = new FsItemGlitchListBinding(root, ivShow, tvName);
                    return new GlitchViewHolder(root, binding);
                }
            }
        }
        // Example: with only tvName absent, missingId is R.id.tvName and the message ends with
        // that resource name.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
    
    public final class GlitchViewHolder extends RecyclerView.ViewHolder {
        /** The adapter that made this holder; the row click listener reads its listener. */
        public final ModuleFSGlitchAdapter adapter = ModuleFSGlitchAdapter.this;
        public final FsItemGlitchListBinding binding;
        
        public GlitchViewHolder(RelativeLayout root, FsItemGlitchListBinding binding) {
            super(root);
            this.binding = binding;
        }
    }
    
    public interface GlitchClickListener {
    }
}
