package com.prilaren.googleanalysis.debug.adapter;

import android.view.View;

public final class FilterClickListener implements View.OnClickListener {
    public final VersionFilterAdapter.FilterViewHolder holder;

    public FilterClickListener(VersionFilterAdapter.FilterViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // Makes the whole row act as a click on the checkbox.
        holder.checkBox.performClick();
    }
}
