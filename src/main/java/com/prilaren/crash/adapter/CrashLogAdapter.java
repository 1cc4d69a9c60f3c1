/*
 * Binds a list of CrashLog entries into rows of item_crash_log, each showing the last crash time,
 * the crash count, a resolved checkbox, and a title plus stack trace taken from either the
 * exception or the ANR record. Resolved entries are drawn struck through. Clicks on the time,
 * title or content area go through ItemClickListener to the adapter's listener, while checkbox
 * clicks go through ResolveClickListener, which flips the entry's resolved flag before notifying.
 * The list and listener are public fields set from outside, and no notify call is made here after
 * a toggle, so a redraw depends on whoever handles onResolveChanged.
 */
package com.prilaren.crash.adapter;

import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prilaren.crash.bean.AnrLog;
import com.prilaren.crash.bean.CrashLog;
import com.prilaren.crash.bean.ExceptionLog;
import com.calvinia.face.app.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class CrashLogAdapter extends RecyclerView.Adapter {

    /**
     * Read on every count and bind; a null list shows zero rows.
     */
    public List<CrashLog> logs;
    public OnItemActionListener listener;

    /**
     * Month-day and 24-hour time with no year, e.g. "03-07 14:05", in the default locale and time
     * zone.
     */
    public final SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");

    /**
     * onItemClicked receives the bound row's entry; onResolveChanged carries no argument and fires
     * after the flag has already been flipped.
     */
    public interface OnItemActionListener {
        void onItemClicked(CrashLog log);
        void onResolveChanged();
    }

    @Override
    public final int getItemCount() {
        return logs != null ? logs.size() : 0;
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_crash_log, parent, false);
        return new CrashLogViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        CrashLogViewHolder vh = (CrashLogViewHolder) holder;
        final CrashLog log = logs.get(position);

        // lastCrashTime is read by Date as epoch milliseconds.
        String time = dateFormat.format(new Date(log.lastCrashTime));
        vh.timeView.setText(time);
        String crashCount = log.crashCount + "";
        vh.countView.setText(crashCount);
        vh.resolveCheckBox.setChecked(log.resolved);
        // Type 0 reads the exception record; any other type reads the ANR record and uses its
        // activity as the title. A missing record leaves both texts empty.
        if (log.type == 0) {
            vh.exceptionNameView.setText(log.exception != null ? log.exception.exceptionClass : "");
            vh.exceptionTraceView.setText(log.exception != null ? log.exception.getStackTraceContent() : "");
        } else {
            vh.exceptionNameView.setText(log.anr != null ? log.anr.activity : "");
            vh.exceptionTraceView.setText(log.anr != null ? log.anr.getStackTraceContent() : "");
        }
        // Set or cleared on every bind because holders are recycled; passing 0 replaces all paint
        // flags on the view, not just strike-through.
        vh.exceptionNameView.setPaintFlags(log.resolved ? Paint.STRIKE_THRU_TEXT_FLAG : 0);
        vh.exceptionTraceView.setPaintFlags(log.resolved ? Paint.STRIKE_THRU_TEXT_FLAG : 0);

        // Fresh listeners on each bind capture this entry, so a recycled holder's clicks act on
        // the entry bound most recently. The count view gets no listener.
        ItemClickListener clickListener = new ItemClickListener(position, vh, log);
        vh.timeView.setOnClickListener(clickListener);
        vh.exceptionNameView.setOnClickListener(clickListener);
        vh.exceptionContent.setOnClickListener(clickListener);
        vh.resolveCheckBox.setOnClickListener(new ResolveClickListener(position, vh, log));
    }

    /**
     * Looks up the row views once per holder and exposes the enclosing adapter, so the listeners
     * read its current listener at click time.
     */
    public final class CrashLogViewHolder extends RecyclerView.ViewHolder {

        // Enclosing adapter, read by the click listeners.
        public final CrashLogAdapter adapter = CrashLogAdapter.this;

        public final TextView timeView;
        public final TextView countView;
        public final CheckBox resolveCheckBox;
        public final TextView exceptionNameView;
        public final TextView exceptionTraceView;
        public final LinearLayout exceptionContent;

        public CrashLogViewHolder(View itemView) {
            super(itemView);
            timeView = (TextView) itemView.findViewById(R.id.tv_time);
            countView = (TextView) itemView.findViewById(R.id.tv_count);
            resolveCheckBox = (CheckBox) itemView.findViewById(R.id.cb_resolve);
            exceptionNameView = (TextView) itemView.findViewById(R.id.tv_exception_name);
            exceptionTraceView = (TextView) itemView.findViewById(R.id.tv_exception_trace);
            exceptionContent = (LinearLayout) itemView.findViewById(R.id.ll_exception_content);
        }
    }
}
