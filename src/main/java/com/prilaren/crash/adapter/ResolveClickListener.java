/*
 * Flips the captured entry's resolved flag on each checkbox click, then notifies the adapter's
 * listener if one is set. The flag changes even with no listener, and the row's strike-through
 * only changes on a later bind.
 */
package com.prilaren.crash.adapter;

import android.view.View;

import com.prilaren.crash.bean.CrashLog;

public final class ResolveClickListener implements View.OnClickListener {

    public final CrashLogAdapter.CrashLogViewHolder holder;
    public final CrashLog log;

    public ResolveClickListener(int position, CrashLogAdapter.CrashLogViewHolder holder, CrashLog log) {
        this.holder = holder;
        this.log = log;
    }

    @Override
    public final void onClick(View v) {
        log.resolved = !log.resolved;
        CrashLogAdapter adapter = holder.adapter;
        if (adapter.listener != null) adapter.listener.onResolveChanged();
    }
}
