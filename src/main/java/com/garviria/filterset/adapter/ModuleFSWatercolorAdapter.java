/*
 * Renders a list of Watercolor items as RecyclerView rows that show each item's name and
 * thumbnail. onCreateViewHolder inflates a row, checks that its required child views exist and
 * wraps them in a binding inside a WatercolorViewHolder. onBindViewHolder copies the item at the
 * bound position into that holder and sets a new click handler on the row. The watercolors list
 * and the listener are public fields assigned by the caller.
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

import com.garviria.filterset.databinding.FsItemWatercolorListBinding;
import com.calvinia.face.app.R;


import java.util.List;

import prilaren.com.pack.bean.Watercolor;

public class ModuleFSWatercolorAdapter extends RecyclerView.Adapter {
    public List<Watercolor> watercolors;
    public WatercolorClickListener listener;
    
    @Override
    public final int getItemCount() {
        // Reports zero rows while the list is null, so onBindViewHolder never reads an unset list.
        return watercolors == null ? 0 : watercolors.size();
    }
    
    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds for every holder that onCreateViewHolder returns, because it creates only
        // WatercolorViewHolder instances.
        WatercolorViewHolder watercolorHolder = (WatercolorViewHolder) holder;
        Watercolor watercolor = watercolors.get(position);
        watercolorHolder.binding.tvName.setText(watercolor.name);
        watercolor.loadThumbnail(watercolorHolder.binding.ivShow);
        // A new handler is made on each bind and keeps this position, so it reflects the row's
        // index as of its last bind; the argument order here differs from the other adapters, with
        // the item passed last.
        watercolorHolder.itemView.setOnClickListener(new app.listener.WatercolorClickListener(watercolorHolder, position, 0, watercolor));
    }
    
    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = androidx.concurrent.futures.a_2.inflate(parent, R.layout.fs_item_watercolor_list, parent, false);
        // id of the view that is checked next, reported if it is missing
        int missingId = R.id.ivShow;
        // Each lookup returns null when the id is absent; the checks run ivShow, then
        // progressState, then tvName, and stop at the first miss.
        ImageView ivShow = (ImageView) ViewBindings.findChildViewById(view, R.id.ivShow);
        if (ivShow != null) {
            missingId = R.id.progressState;
            // The progress bar is checked for presence but is not passed on to the binding.
            if ((ProgressBar) ViewBindings.findChildViewById(view, R.id.progressState) != null) {
                missingId = R.id.tvName;
                TextView tvName = (TextView) ViewBindings.findChildViewById(view, R.id.tvName);
                if (tvName != null) {
                    // Throws ClassCastException if the layout's root is not a RelativeLayout.
                    RelativeLayout root = (RelativeLayout) view;
                    FsItemWatercolorListBinding binding = new FsItemWatercolorListBinding(root, ivShow, tvName);
                    return new WatercolorViewHolder(root, binding);
                }
            }
        }
        // Example: if ivShow and progressState are present but tvName is not, missingId is
        // R.id.tvName and getResourceName returns its package:type/entry form for the message.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
    
    public final class WatercolorViewHolder extends RecyclerView.ViewHolder {
        /** The adapter that made this holder; the row click listener reads its listener. */
        public final ModuleFSWatercolorAdapter adapter = ModuleFSWatercolorAdapter.this;
        public final FsItemWatercolorListBinding binding;
        
        public WatercolorViewHolder(RelativeLayout root, FsItemWatercolorListBinding binding) {
            super(root);
            this.binding = binding;
        }
    }
    
    /**
     * Declares no methods, so any class may implement it.
     */
    public interface WatercolorClickListener {
    }
}
