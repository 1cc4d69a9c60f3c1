/*
 * Shows each EventRecord as its event name plus a line with the record time in local hours,
 * minutes and seconds, followed by its version. The records list is set from outside; while it is
 * null the list is empty.
 */
package com.prilaren.googleanalysis.debug.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calvinia.face.app.R;
import com.prilaren.googleanalysis.debug.bean.EventRecord;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class EventRecordAdapter extends RecyclerView.Adapter<EventRecordAdapter.RecordViewHolder> {
    public List<EventRecord> records;
    /**
     * One formatter serves every bind; HH is the 24-hour clock, and the trailing space separates
     * the time from the version.
     */
    public final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss ");
    @NonNull
    @Override
    public RecordViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View holderView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_event_record, parent, false);
        return new RecordViewHolder(holderView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecordViewHolder holder, int position) {
        EventRecord record = records.get(position);
        holder.eventText.setText(record.event);
        // record.time is read as milliseconds since the epoch, so a record at 14:05:09 local time
        // with version 2.1 shows "14:05:09 2.1".
        holder.timeText.setText(timeFormat.format(new Date(record.time)) + record.version);
    }

    @Override
    public int getItemCount() {
        return records != null ? records.size() : 0;
    }

    public final class RecordViewHolder extends RecyclerView.ViewHolder {
        public final TextView eventText;
        public final TextView timeText;

        public RecordViewHolder(@NonNull View itemView) {
            super(itemView);

            eventText = itemView.findViewById(R.id.tv_event);
            timeText = itemView.findViewById(R.id.tv_time);
        }
    }
}
