/*
 * Lists one version's events. Each row shows the event name, an indicator colored by event.active,
 * and a bottom line only on the last row. The owning version row sets events and listener before
 * each refresh. Clicking a row hands the event and its bind-time position to
 * EventOptionClickListener, which toggles the event and reports through the listener.
 */
package com.prilaren.googleanalysis.debug.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prilaren.googleanalysis.debug.bean.VersionEvent;
import com.calvinia.face.app.R;

import java.util.List;

public class EventOptionAdapter extends RecyclerView.Adapter<EventOptionAdapter.EventOptionViewHolder> {
    public List<VersionEvent> events;
    public OptionSelectListener listener;

    @NonNull
    @Override
    public EventOptionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View holderView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_event_option, parent, false);
        return new EventOptionViewHolder(holderView);
    }

    @Override
    public void onBindViewHolder(@NonNull EventOptionViewHolder holder, int position) {
        VersionEvent event = events.get(position);
        holder.bind(event, position);
    }

    @Override
    public int getItemCount() {
        // A null list shows zero rows instead of failing.
        return events != null ? events.size() : 0;
    }

    /**
     * Has no methods; EventOptionClickListener casts it to VersionEventListener to reach the
     * parent version.
     */
    public interface OptionSelectListener {
    }

    public final class EventOptionViewHolder extends RecyclerView.ViewHolder {
        // Owning adapter, used by the click listener
        final EventOptionAdapter adapter = EventOptionAdapter.this;
        public final TextView eventText;
        public final View selectView;
        public final View lineView;

        public EventOptionViewHolder(View itemView) {
            super(itemView);
            eventText = itemView.findViewById(R.id.tv_event);
            selectView = itemView.findViewById(R.id.view_select);
            lineView = itemView.findViewById(R.id.view_line_bottom);
        }

        void bind(VersionEvent event, int position) {
            eventText.setText(event.event);
            int color = Color.parseColor(event.active ? "#06B106" : "#838282");
            selectView.setBackgroundColor(color);
            // Example: with 3 events only position 2 shows the line.
            lineView.setVisibility(events != null && events.size() - 1 == position ? View.VISIBLE : View.GONE);
            // A new listener is made at each bind, so it holds the position this holder has now.
            itemView.setOnClickListener(new EventOptionClickListener(this, event, position));
        }
    }
}
