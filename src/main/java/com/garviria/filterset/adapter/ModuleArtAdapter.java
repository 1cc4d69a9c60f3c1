/*
 * Shows a list of QuateVik items as RecyclerView rows, each with a name label and a thumbnail.
 * onCreateViewHolder inflates the row layout, checks that its required child views exist and wraps
 * them in a binding held by an ArtViewHolder. onBindViewHolder then fills that holder from the
 * item at the given position and attaches a new click handler. The list and the listener are
 * public fields that callers set from outside.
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

import com.garviria.filterset.databinding.FsItemModuleArtListBinding;
import com.calvinia.face.app.R;

import app.listener.MixedClickListener;

import java.util.List;

import prilaren.com.pack.bean.QuateVik;

public class ModuleArtAdapter extends RecyclerView.Adapter {
    public List<QuateVik> artStyles;
    public ArtClickListener listener;
    
    @Override
    public final int getItemCount() {
        // A null list counts as empty, so no row is bound until artStyles is assigned.
        return artStyles == null ? 0 : artStyles.size();
    }
    
    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ArtViewHolder artHolder = (ArtViewHolder) holder;
        QuateVik quateVik = artStyles.get(position);
        // Appending an empty string turns any value into text, so a null displayName shows as the
        // word "null" instead of throwing.
        artHolder.binding.tvName.setText(quateVik.displayName + "");
        quateVik.loadThumbnail(artHolder.binding.ivShow);
        // A new handler is created on every bind and captures this position, so it reports the
        // index the row had when it was last bound.
        artHolder.itemView.setOnClickListener(new MixedClickListener(artHolder, position, quateVik));
    }
    
    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = androidx.concurrent.futures.a_2.inflate(parent, R.layout.fs_item_module_art_list, parent, false);
        // id of the view that is checked next, reported if it is missing
        int missingId = R.id.ivShow;
        // findChildViewById returns null when no child has the id; missingId is set before each
        // check so the error names the first view not found.
        ImageView ivShow = (ImageView) ViewBindings.findChildViewById(view, R.id.ivShow);
        if (ivShow != null) {
            missingId = R.id.progressState;
            // The progress bar is required here but is not kept in the binding.
            if ((ProgressBar) ViewBindings.findChildViewById(view, R.id.progressState) != null) {
                missingId = R.id.tvName;
                TextView tvName = (TextView) ViewBindings.findChildViewById(view, R.id.tvName);
                if (tvName != null) {
                    // Throws ClassCastException if the layout's root is not a RelativeLayout.
                    RelativeLayout root = (RelativeLayout) view;
                    FsItemModuleArtListBinding binding = new FsItemModuleArtListBinding(root, ivShow, tvName);
                    return new ArtViewHolder(root, binding);
                }
            }
        }
        // Example: if ivShow and progressState are found but tvName is missing, missingId is still
        // R.id.tvName, so the message names that resource.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
    
    public final class ArtViewHolder extends RecyclerView.ViewHolder {
        /** The adapter that made this holder; the row click listener reads its listener. */
        public final ModuleArtAdapter adapter = ModuleArtAdapter.this;
        public final FsItemModuleArtListBinding binding;
        
        public ArtViewHolder(RelativeLayout root, FsItemModuleArtListBinding binding) {
            super(root);
            this.binding = binding;
        }
    }
    
    public interface ArtClickListener {
    }
}
