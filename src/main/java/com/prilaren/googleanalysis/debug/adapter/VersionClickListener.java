/*
 * Flips a version's active state through record.activeEvents, then redraws the row and every row
 * of its nested event list. When the version adapter has a listener, it reports all of the
 * record's active events if the record is now active, or else removes the whole version from the
 * reporter.
 */
package com.prilaren.googleanalysis.debug.adapter;

import android.view.View;

import com.prilaren.googleanalysis.debug.bean.VersionRecord;

import versionlog.DebugReporter;

public final class VersionClickListener implements View.OnClickListener {
    public final VersionOptionAdapter.VersionOptionViewHolder holder;
    public final VersionRecord record;
    public final int position;

    public VersionClickListener(VersionOptionAdapter.VersionOptionViewHolder holder, VersionRecord record, int position) {
        this.holder = holder;
        this.record = record;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        record.activeEvents(!record.active);
        holder.adapter.notifyItemChanged(position);
        holder.eventAdapter.notifyDataSetChanged();
        if (holder.adapter.listener != null) {
            // record.active is read after activeEvents has run, so this branches on the state
            // after the flip.
            if (record.active) {
                DebugReporter.InstanceHolder.INSTANCE.reportAll(record.getActiveEvents());
            } else {
                DebugReporter reporter = DebugReporter.InstanceHolder.INSTANCE;
                String version = record.version;
                // The enabled check and the removal happen together under the reporter's lock.
                synchronized (reporter) {
                    if (version != null && reporter.enabled) {
                        reporter.removeVersion(version);
                    }
                }
            }
        }
    }
}
