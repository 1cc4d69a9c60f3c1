/*
 * Shows versions as a two-level list: each row has a selector colored by record.active and a
 * nested list of that version's events. Clicks on the selector go to VersionClickListener, and
 * clicks elsewhere on the row are forwarded to the selector. Event clicks reach back to this row
 * through a VersionEventListener. The listener field only gates reporting: the click listeners
 * check that it is set.
 */
package com.prilaren.googleanalysis.debug.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calvinia.face.app.R;
import com.prilaren.googleanalysis.debug.bean.VersionRecord;

import java.util.List;

public class VersionOptionAdapter extends RecyclerView.Adapter<VersionOptionAdapter.VersionOptionViewHolder> {
    public VersionListener listener;
    public List<VersionRecord> versions;

    @NonNull
    @Override
    public VersionOptionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View holderView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_version_option, parent, false);
        return new VersionOptionViewHolder(holderView);
    }

    @Override
    public void onBindViewHolder(@NonNull VersionOptionViewHolder holder, int position) {
        VersionRecord record = versions.get(position);
        holder.versionText.setText(record.version);
        holder.selectView.setBackgroundColor(Color.parseColor(record.active ? "#06B106" : "#838282"));
        // The listener keeps the bind-time position for its notifyItemChanged call.
        holder.selectView.setOnClickListener(new VersionClickListener(holder, record, position));
        holder.itemView.setOnClickListener(new OptionClickListener(holder));
        // The nested list shows this version's events and reports through this row.
        holder.eventAdapter.events = record.eventList;
        holder.eventAdapter.listener = new VersionEventListener(holder, record);
        holder.eventAdapter.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return versions != null ? versions.size() : 0;
    }

    public final class VersionOptionViewHolder extends RecyclerView.ViewHolder {
        // Owning adapter, used by the click listeners
        final VersionOptionAdapter adapter = VersionOptionAdapter.this;
        /**
         * Made once per holder in the constructor and reused for every record bound to that
         * holder.
         */
        public final EventOptionAdapter eventAdapter;
        public final TextView versionText;
        public final View selectView;

        public VersionOptionViewHolder(@NonNull View itemView) {
            super(itemView);

            versionText = itemView.findViewById(R.id.tv_version);
            selectView = itemView.findViewById(R.id.view_select);
            RecyclerView eventList = itemView.findViewById(R.id.rv_events);

            eventAdapter = new EventOptionAdapter();
            // Change animations are turned off next, so an event toggle redraws its row without a
            // cross-fade.
            eventList.setLayoutManager(new LinearLayoutManager(itemView.getContext(), RecyclerView.VERTICAL, false));
            ((DefaultItemAnimator) eventList.getItemAnimator()).setSupportsChangeAnimations(false);
            eventList.setAdapter(eventAdapter);
        }
    }

    /**
     * Has no methods; the click listeners only care whether the listener field is null.
     */
    public interface VersionListener {
    }
}
