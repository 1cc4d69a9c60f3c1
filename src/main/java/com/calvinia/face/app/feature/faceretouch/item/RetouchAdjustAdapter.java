/*
 * Binds each RetouchAdjust to a row showing its icon, value ring and name, with the row at
 * selectedIndex drawn as selected. A tap goes through AdjustClickListener to select, which moves
 * selectedIndex, rebinds the old and new rows and reports the choice to the listener. The item
 * list is kept by reference, so value changes made elsewhere show once the rows are notified.
 */
package com.calvinia.face.app.feature.faceretouch.item;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.calvinia.face.app.R;
import com.calvinia.face.app.databinding.ItemRetouchAdjustBinding;
import com.calvinia.face.app.view.AppUITextView;

import java.util.List;

/**
 * Horizontal list of the retouch adjustments, each with its value ring and name. A tap selects
 * the row and reports it to itemSelectListener.
 */
public class RetouchAdjustAdapter extends RecyclerView.Adapter<RetouchAdjustAdapter.AdjustViewHolder> {
    public final List<RetouchAdjust> items;
    public OnSelectListener itemSelectListener;
    /** -1 while nothing is selected. */
    public int selectedIndex = -1;

    public RetouchAdjustAdapter(List<RetouchAdjust> items) {
        this.items = items;
    }

    @NonNull
    @Override
    public AdjustViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_retouch_adjust, parent, false);
        // missingId tracks which child lookup failed, so the exception names it; if the value view
        // is found but the title is not, it names title_text.
        int missingId = R.id.value_view;
        FaceRetouchValueView valueView = ViewBindings.findChildViewById(root, R.id.value_view);
        if (valueView != null) {
            missingId = R.id.title_text;
            AppUITextView titleText = ViewBindings.findChildViewById(root, R.id.title_text);
            if (titleText != null) {
                return new AdjustViewHolder(new ItemRetouchAdjustBinding((ConstraintLayout) root, valueView, titleText));
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(missingId)));
    }

    @Override
    public void onBindViewHolder(@NonNull AdjustViewHolder holder, int position) {
        RetouchAdjust adjust = items.get(position);
        // Selection is worked out again on every bind so that a recycled holder does not keep an
        // old highlight.
        boolean selected = position == selectedIndex;
        holder.binding.valueView.setCenterIcon(adjust.iconRes);
        holder.binding.valueView.setValue(adjust.getVal());
        holder.binding.valueView.setSelected(selected);
        holder.binding.titleText.setText(adjust.nameRes);
        holder.binding.titleText.setSelected(selected);
        // The listener keeps the holder, not the position, so the position is read when the click
        // happens.
        holder.binding.rootLayout.setOnClickListener(new AdjustClickListener(this, holder));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return items == null ? 0 : items.size();
    }

    /** Marks position selected, redraws the old and new rows, and tells the listener. */
    public void select(int position) {
        // A position out of range is ignored, including -1, which getAdapterPosition returns for a
        // holder no longer bound.
        if (position < 0 || position >= getItemCount()) {
            return;
        }
        int last = selectedIndex;
        selectedIndex = position;
        // There is no old row to redraw when nothing was selected. Tapping the selected row again
        // still redraws it and calls the listener again.
        if (last >= 0) {
            notifyItemChanged(last);
        }
        notifyItemChanged(position);
        if (itemSelectListener != null) {
            itemSelectListener.onSelect(position, items.get(position));
        }
    }

    public interface OnSelectListener {
        void onSelect(int position, RetouchAdjust adjust);
    }

    public static final class AdjustViewHolder extends RecyclerView.ViewHolder {
        public final ItemRetouchAdjustBinding binding;

        public AdjustViewHolder(ItemRetouchAdjustBinding binding) {
            super(binding.rootLayout);
            this.binding = binding;
        }
    }

    public static final class AdjustClickListener implements View.OnClickListener {
        public final RetouchAdjustAdapter adapter;
        public final AdjustViewHolder holder;

        public AdjustClickListener(RetouchAdjustAdapter adapter, AdjustViewHolder holder) {
            this.adapter = adapter;
            this.holder = holder;
        }

        @Override
        public void onClick(View v) {
            // The holder's current adapter position is used, so the click stays right after rows
            // move.
            adapter.select(holder.getAdapterPosition());
        }
    }
}
