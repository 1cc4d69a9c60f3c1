/*
 * Lists versions with one checkbox each, checked from record.active. A tap anywhere on the row
 * clicks the checkbox, and the change goes to a FilterCheckListener bound to that row's record.
 * Only the last row shows its bottom line.
 */
package com.prilaren.googleanalysis.debug.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calvinia.face.app.R;
import com.prilaren.googleanalysis.debug.bean.VersionRecord;

import java.util.List;

public class VersionFilterAdapter extends RecyclerView.Adapter<VersionFilterAdapter.FilterViewHolder> {
    public List<VersionRecord> versions;

    @NonNull
    @Override
    public FilterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View holderView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_version_filter, parent, false);
        return new FilterViewHolder(holderView);
    }

    @Override
    public void onBindViewHolder(@NonNull FilterViewHolder holder, int position) {
        VersionRecord record = versions.get(position);
        holder.versionText.setText(record.version);
        // The old row's listener is removed before the state of this row is set.
        holder.checkBox.setOnCheckedChangeListener(null);
        // If the old listener were still attached, this setChecked on a recycled holder would fire
        // it with the record of the row the holder showed before.
        holder.checkBox.setChecked(record.active);
        holder.checkBox.setOnCheckedChangeListener(new FilterCheckListener(holder, record));
        // performClick on the checkbox toggles it and so fires the check listener set above.
        holder.itemView.setOnClickListener(new FilterClickListener(holder));
        // Example: with 4 versions only position 3 shows the line.
        holder.lineView.setVisibility(versions.size() - 1 == position ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        // A null list shows zero rows.
        return versions != null ? versions.size() : 0;
    }

    public final class FilterViewHolder extends RecyclerView.ViewHolder {
        public final TextView versionText;
        public final CheckBox checkBox;
        public final View lineView;

        public FilterViewHolder(@NonNull View itemView) {
            super(itemView);

            versionText = itemView.findViewById(R.id.tv_version);
            checkBox = itemView.findViewById(R.id.cb_select);
            lineView = itemView.findViewById(R.id.view_line_bottom);
        }
    }
}
