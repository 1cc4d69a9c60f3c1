/*
 * Fills RecyclerView rows from a list of Blend items, showing each item's name and thumbnail. Row
 * views are inflated once per holder in onCreateViewHolder, which rejects a layout that lacks any
 * required child view. Recycled holders are then refilled in onBindViewHolder, which also replaces
 * the row's click handler. The blends list and the listener are public and are assigned by the
 * caller.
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

import com.garviria.filterset.databinding.FsItemModuleBlendListBinding;
import com.calvinia.face.app.R;

import app.listener.HairClickListener;

import java.util.List;

import prilaren.com.pack.bean.Blend;

public class ModuleFSBlendAdapter extends RecyclerView.Adapter {
    public List<Blend> blends;
    public BlendClickListener listener;
    
    @Override
    public final int getItemCount() {
        // Treats a null list as zero rows, so binding never reads from an unset list.
        return blends == null ? 0 : blends.size();
    }
    
    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // This cast holds because onCreateViewHolder only returns a BlendViewHolder or throws.
        BlendViewHolder blendHolder = (BlendViewHolder) holder;
        Blend blend = blends.get(position);
        blendHolder.binding.tvName.setText(blend.name);
        blend.loadThumbnail(blendHolder.binding.ivShow);
        // The handler is rebuilt on each bind and keeps this position, which stays fixed until the
        // row is bound again.
        blendHolder.itemView.setOnClickListener(new HairClickListener(blendHolder, position, blend, 0));
    }
    
    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = androidx.concurrent.futures.a_2.inflate(parent, R.layout.fs_item_module_blend_list, parent, false);
        // id of the view that is checked next, reported if it is missing
        int missingId = R.id.ivShow;
        // Each lookup returns null when the id is absent; the checks run in the order ivShow,
        // progressState, tvName and stop at the first miss.
        ImageView ivShow = (ImageView) ViewBindings.findChildViewById(view, R.id.ivShow);
        if (ivShow != null) {
            missingId = R.id.progressState;
            // The progress bar must be present, although the binding does not keep it.
            if ((ProgressBar) ViewBindings.findChildViewById(view, R.id.progressState) != null) {
                missingId = R.id.tvName;
                TextView tvName = (TextView) ViewBindings.findChildViewById(view, R.id.tvName);
                if (tvName != null) {
                    // A root other than RelativeLayout causes a ClassCastException at this cast.
                    RelativeLayout root = (RelativeLayout) view;
                    FsItemModuleBlendListBinding binding = new FsItemModuleBlendListBinding(root, ivShow, tvName);
                    return new BlendViewHolder(root, binding);
                }
            }
        }
        // getResourceName gives the package:type/entry form of the last id checked, for example
        // the tvName entry when only that view is missing.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
    
    public final class BlendViewHolder extends RecyclerView.ViewHolder {
        /** The adapter that made this holder; the row click listener reads its listener. */
        public final ModuleFSBlendAdapter adapter = ModuleFSBlendAdapter.this;
        public final FsItemModuleBlendListBinding binding;
        
        public BlendViewHolder(RelativeLayout root, FsItemModuleBlendListBinding binding) {
            super(root);
            this.binding = binding;
        }
    }
    
    /**
     * Declares no methods, so any class can serve as the listener.
     */
    public interface BlendClickListener {
    }
}
