/*
 * Shows the event records kept by the DebugReporter singleton in a vertical list, and hands the
 * back and setting buttons to their listeners. The records are given to the adapter once, in
 * onCreate.
 */
package com.prilaren.googleanalysis.debug.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prilaren.googleanalysis.debug.adapter.EventRecordAdapter;
import com.calvinia.face.app.R;

import versionlog.DebugReporter;

import listeners.BackClickListener;
import listeners.SettingClickListener;

public class EventBrowseActivity extends AppCompatActivity {
    public EventRecordAdapter recordAdapter;
    public RecyclerView eventList;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_browse);

        findViewById(R.id.tv_back).setOnClickListener(new BackClickListener(this));
        findViewById(R.id.tv_setting).setOnClickListener(new SettingClickListener(this));

        recordAdapter = new EventRecordAdapter();
        eventList = findViewById(R.id.rv_events);
        eventList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        // Tells the list that its own size does not depend on the adapter's contents.
        eventList.setHasFixedSize(true);
        eventList.setAdapter(recordAdapter);
        // The list is set after the adapter is attached, so the refresh on the next line is what
        // makes the rows appear.
        recordAdapter.records = DebugReporter.InstanceHolder.INSTANCE.getEventRecords();
        recordAdapter.notifyDataSetChanged();
    }
}
