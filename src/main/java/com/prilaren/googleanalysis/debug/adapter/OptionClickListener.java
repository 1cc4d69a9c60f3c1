/*
 * Forwards a click anywhere on a version row to its selector view, whose VersionClickListener then
 * runs as if the selector were tapped.
 */
package com.prilaren.googleanalysis.debug.adapter;

import android.view.View;

public final class OptionClickListener implements View.OnClickListener {
    public final VersionOptionAdapter.VersionOptionViewHolder holder;

    public OptionClickListener(VersionOptionAdapter.VersionOptionViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        holder.selectView.callOnClick();
    }
}
