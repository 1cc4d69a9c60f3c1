/*
 * Lists the crashes held by CrashCollector.instance in a vertical RecyclerView whose
 * CrashLogAdapter reports back to this activity. A row click opens a dialog with the log's full
 * content, and a resolve change saves the collector before every row is redrawn.
 */
package com.prilaren.crash.acitivity;

import android.app.AlertDialog;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calvinia.face.app.R;
import com.prilaren.crash.CrashCollector;
import com.prilaren.crash.adapter.CrashLogAdapter;
import com.prilaren.crash.bean.CrashLog;

/**
 * Debug screen listing the recorded crashes and ANRs, newest first. A row opens its whole stack
 * trace; the resolve box marks the crash resolved (struck through) and is saved.
 */
public class CrashBrowseActivity extends AppCompatActivity implements CrashLogAdapter.OnItemActionListener {
    public CrashLogAdapter adapter;
    public RecyclerView logList;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crash_browse);
        findViewById(R.id.tv_back).setOnClickListener(v -> finish());

        adapter = new CrashLogAdapter();
        // Set before the adapter is attached to the list, so row clicks and resolve changes reach
        // this activity from the first bind.
        adapter.listener = this;
        CrashCollector collector = CrashCollector.instance;
        // With no collector, adapter.logs is never assigned here.
        if (collector != null) {
            adapter.logs = collector.getLogs();
        }
        logList = findViewById(R.id.rv_crash_logs);
        logList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        logList.setAdapter(adapter);
    }

    @Override
    public final void onItemClicked(CrashLog log) {
        // The close button has a null listener, so tapping it only dismisses the dialog.
        new AlertDialog.Builder(this)
                .setMessage(log.getContent())
                .setPositiveButton(R.string.close, null)
                .show();
    }

    @Override
    public final void onResolveChanged() {
        if (CrashCollector.instance != null) {
            CrashCollector.instance.save();
        }
        // Runs after the save and even when there is no collector, so the changed row is always
        // redrawn.
        adapter.notifyDataSetChanged();
    }
}
