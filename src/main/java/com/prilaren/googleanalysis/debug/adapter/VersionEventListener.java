/*
 * Links a nested event list to its parent version row and record; EventOptionClickListener reads
 * the record's active flag and the parent adapter's listener through it.
 */
package com.prilaren.googleanalysis.debug.adapter;

import com.prilaren.googleanalysis.debug.bean.VersionRecord;

public final class VersionEventListener implements EventOptionAdapter.OptionSelectListener {
    public final VersionOptionAdapter.VersionOptionViewHolder holder;
    public final VersionRecord record;

    public VersionEventListener(VersionOptionAdapter.VersionOptionViewHolder holder, VersionRecord record) {
        this.holder = holder;
        this.record = record;
    }
}
