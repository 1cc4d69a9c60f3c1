/*
 * Toggles an event's active flag and redraws its row. Then, if the parent version adapter has a
 * listener, it syncs the reporter: the event is reported when both it and its version are active,
 * and otherwise removed if the reporter is enabled.
 */
package com.prilaren.googleanalysis.debug.adapter;

import android.view.View;

import com.prilaren.googleanalysis.debug.bean.VersionEvent;

import versionlog.DebugReporter;

public final class EventOptionClickListener implements View.OnClickListener {
    public final EventOptionAdapter.EventOptionViewHolder holder;
    public final VersionEvent event;
    public final int position;

    public EventOptionClickListener(EventOptionAdapter.EventOptionViewHolder holder, VersionEvent event, int position) {
        this.holder = holder;
        this.event = event;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        event.active = !event.active;
        holder.adapter.notifyItemChanged(position);
        EventOptionAdapter.OptionSelectListener listener = holder.adapter.listener;
        if (listener != null) {
            VersionEventListener versionListener = (VersionEventListener) listener;
            if (versionListener.holder.adapter.listener != null) {
                // Example: turning an event on under an inactive version removes it rather than
                // reporting it.
                if (versionListener.record.active && event.active) {
                    DebugReporter.InstanceHolder.INSTANCE.report(event);
                } else {
                    DebugReporter reporter = DebugReporter.InstanceHolder.INSTANCE;
                    // Holding the reporter's lock keeps the enabled check and the removal
                    // together, as seen by other code that locks on the reporter.
                    synchronized (reporter) {
                        if (event != null && reporter.enabled) {
                            reporter.removeEvent(event);
                        }
                    }
                }
            }
        }
    }
}
