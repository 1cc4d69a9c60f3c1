/*
 * Forwards a row click to the adapter's listener with the entry captured at bind time; the
 * position argument is not kept, and nothing happens when no listener is set.
 */
package com.prilaren.crash.adapter;

import android.view.View;

import com.prilaren.crash.bean.CrashLog;

public final class ItemClickListener implements View.OnClickListener {

    public final CrashLogAdapter.CrashLogViewHolder holder;
    public final CrashLog log;

    public ItemClickListener(int position, CrashLogAdapter.CrashLogViewHolder holder, CrashLog log) {
        this.holder = holder;
        this.log = log;
    }

    @Override
    public final void onClick(View view) {
        CrashLogAdapter adapter = holder.adapter;
        if (adapter.listener != null) adapter.listener.onItemClicked(log);
    }
}
