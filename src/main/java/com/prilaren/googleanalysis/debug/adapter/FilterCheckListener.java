/*
 * Holds a version row's holder and record for its checkbox. Because the callback does nothing,
 * toggling the box changes only the box, never record.active.
 */
package com.prilaren.googleanalysis.debug.adapter;

import android.widget.CompoundButton;

import com.prilaren.googleanalysis.debug.bean.VersionRecord;

public final class FilterCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final VersionFilterAdapter.FilterViewHolder holder;
    public final VersionRecord record;

    public FilterCheckListener(VersionFilterAdapter.FilterViewHolder holder, VersionRecord record) {
        this.holder = holder;
        this.record = record;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Check changes are not handled
    }
}
