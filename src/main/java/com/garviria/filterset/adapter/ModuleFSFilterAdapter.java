/*
 * Binds a list of Filter items to RecyclerView rows that show each item's tag and thumbnail. Row
 * creation inflates the layout and checks its required child views, throwing if any is absent; row
 * binding copies one item into the stored binding and attaches a click handler. The filters list
 * and the listener are public fields set from outside the adapter.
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

import com.garviria.filterset.databinding.FsItemModuleFilterBinding;
import com.calvinia.face.app.R;


import java.util.List;

import prilaren.com.pack.bean.Filter;

public class ModuleFSFilterAdapter extends RecyclerView.Adapter {
    public List<Filter> filters;
    public FilterClickListener listener;
    
    @Override
    public final int getItemCount() {
        // A null list is reported as zero rows.
        return filters == null ? 0 : filters.size();
    }
    
    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        FilterViewHolder filterHolder = (FilterViewHolder) holder;
        Filter filter = filters.get(position);
        // The label shows the item's tag field.
        filterHolder.binding.tvName.setText(filter.tag);
        filter.loadThumbnail(filterHolder.binding.ivShow);
        // A new handler is made on each bind and keeps this position, so it refers to the index
        // used at the latest bind.
        filterHolder.itemView.setOnClickListener(new app.listener.FilterClickListener(filterHolder, position, filter));
    }
    
    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = androidx.concurrent.futures.a_2.inflate(parent, R.layout.fs_item_module_filter, parent, false);
        // id of the view that is checked next, reported if it is missing
        int missingId = R.id.ivShow;
        // Each lookup returns null when the id is absent, and missingId is updated before each
        // check so that the error names the first missing view.
        ImageView ivShow = (ImageView) ViewBindings.findChildViewById(view, R.id.ivShow);
        if (ivShow != null) {
            missingId = R.id.progressState;
            // The progress bar is required but is not stored in the binding.
            if ((ProgressBar) ViewBindings.findChildViewById(view, R.id.progressState) != null) {
                missingId = R.id.tvName;
                TextView tvName = (TextView) ViewBindings.findChildViewById(view, R.id.tvName);
                if (tvName != null) {
                    // Throws ClassCastException if the inflated root is not a RelativeLayout.
                    RelativeLayout root = (RelativeLayout) view;
                    FsItemModuleFilterBinding binding = new FsItemModuleFilterBinding(root, ivShow, tvName);
                    return new FilterViewHolder(root, binding);
                }
            }
        }
        // Example: if ivShow is found but progressState is missing, missingId is
        // R.id.progressState and the message names that resource.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
    
    public final class FilterViewHolder extends RecyclerView.ViewHolder {
        /** The adapter that made this holder; the row click listener reads its listener. */
        public final ModuleFSFilterAdapter adapter = ModuleFSFilterAdapter.this;
        public final FsItemModuleFilterBinding binding;
        
        public FilterViewHolder(RelativeLayout root, FsItemModuleFilterBinding binding) {
            super(root);
            this.binding = binding;
        }
    }
    
    /**
     * Has no methods, so any object can be assigned as the listener.
     */
    public interface FilterClickListener {
    }
}
