/*
 * Lists Exposure items in a RecyclerView, with one row per item showing its name and thumbnail.
 * onCreateViewHolder inflates the row, requires three child views and stores two of them in a
 * binding inside an ExposureViewHolder. onBindViewHolder reads the item at the bound position,
 * writes its name and thumbnail into that binding, and sets a click handler tied to the holder.
 * Callers fill the public exposures list and listener fields.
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

import com.garviria.filterset.databinding.FsItemExposureListBinding;
import com.calvinia.face.app.R;


import java.util.List;

import prilaren.com.pack.bean.Exposure;

public class ModuleFSExposureAdapter extends RecyclerView.Adapter {
    public List<Exposure> exposures;
    public ExposureClickListener listener;
    
    @Override
    public final int getItemCount() {
        // A null list yields zero rows, so onBindViewHolder is not reached before exposures is
        // set.
        return exposures == null ? 0 : exposures.size();
    }
    
    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast succeeds for every holder this adapter makes, since onCreateViewHolder returns
        // only ExposureViewHolder.
        ExposureViewHolder exposureHolder = (ExposureViewHolder) holder;
        Exposure exposure = exposures.get(position);
        exposureHolder.binding.tvName.setText(exposure.name);
        exposure.loadThumbnail(exposureHolder.binding.ivShow);
        // The handler is created anew on each bind and holds this position, so it reflects the
        // index at the most recent bind.
        exposureHolder.itemView.setOnClickListener(new app.listener.ExposureClickListener(exposureHolder, position, exposure, 0));
    }
    
    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = androidx.concurrent.futures.a_2.inflate(parent, R.layout.fs_item_exposure_list, parent, false);
        // id of the view that is checked next, reported if it is missing
        int missingId = R.id.ivShow;
        // findChildViewById returns null for an absent id; missingId always holds the id being
        // tested, so the thrown message names the first missing view.
        ImageView ivShow = (ImageView) ViewBindings.findChildViewById(view, R.id.ivShow);
        if (ivShow != null) {
            missingId = R.id.progressState;
            // The progress bar is checked for presence only and is not passed to the binding.
            if ((ProgressBar) ViewBindings.findChildViewById(view, R.id.progressState) != null) {
                missingId = R.id.tvName;
                TextView tvName = (TextView) ViewBindings.findChildViewById(view, R.id.tvName);
                if (tvName != null) {
                    // If the root is not a RelativeLayout, this cast throws ClassCastException.
                    RelativeLayout root = (RelativeLayout) view;
                    FsItemExposureListBinding binding = new FsItemExposureListBinding(root, ivShow, tvName);
                    return new ExposureViewHolder(root, binding);
                }
            }
        }
        // Example: a layout that lacks ivShow fails on the first check, so missingId remains
        // R.id.ivShow and the message names it.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
    
    public final class ExposureViewHolder extends RecyclerView.ViewHolder {
        /** The adapter that made this holder; the row click listener reads its listener. */
        public final ModuleFSExposureAdapter adapter = ModuleFSExposureAdapter.this;
        public final FsItemExposureListBinding binding;
        
        public ExposureViewHolder(RelativeLayout root, FsItemExposureListBinding binding) {
            super(root);
            this.binding = binding;
        }
    }
    
    public interface ExposureClickListener {
    }
}
