package com.prilaren.googleanalysis.debug.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calvinia.face.app.R;

/**
 * Lists versions; each row holds a nested list of that version's events.
 */
public class VersionOptionAdapter extends RecyclerView.Adapter<VersionOptionAdapter.VersionOptionViewHolder> {
    /**
     * The click listeners report to DebugReporter only while this is non-null.
     */
    public VersionListener listener;

    @NonNull
    @Override
    public VersionOptionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View holderView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_version_option, parent, false);
        return new VersionOptionViewHolder(holderView);
    }

    @Override
    public void onBindViewHolder(@NonNull VersionOptionViewHolder holder, int position) {
        throw null;
    }

    @Override
    public int getItemCount() {
        return 0;
    }

    public final class VersionOptionViewHolder extends RecyclerView.ViewHolder {
        // Owning adapter, used by the click listeners
        final VersionOptionAdapter adapter = VersionOptionAdapter.this;
        public final EventOptionAdapter eventAdapter;
        public final TextView versionText;
        public final View selectView;

        public VersionOptionViewHolder(@NonNull View itemView) {
            super(itemView);

            versionText = itemView.findViewById(R.id.tv_version);
            selectView = itemView.findViewById(R.id.view_select);
            RecyclerView eventList = itemView.findViewById(R.id.rv_events);

            // The nested adapter lives as long as the holder, so a recycled row keeps it and only
            // its data changes.
            eventAdapter = new EventOptionAdapter();
            eventList.setLayoutManager(new LinearLayoutManager(itemView.getContext(), RecyclerView.VERTICAL, false));
            ((DefaultItemAnimator) eventList.getItemAnimator()).setSupportsChangeAnimations(false);
            eventList.setAdapter(eventAdapter);
        }
    }

    /**
     * Only checked for null by the click listeners.
     */
    public interface VersionListener {
    }
}
