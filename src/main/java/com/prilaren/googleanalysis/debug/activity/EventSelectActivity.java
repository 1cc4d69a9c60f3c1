/*
 * Lets the user choose which versions and events the debug reporter tracks. Two state views mirror
 * the reporter's started and float-window flags and are colored by their selected state. A list
 * shows each version with its nested events, and clicks on those rows report or remove events
 * through the adapters' listeners. A keyword search narrows the list, and the filter button opens
 * EventBrowseActivity. A denied permission result sends the user to the overlay-permission
 * settings.
 */
package com.prilaren.googleanalysis.debug.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prilaren.googleanalysis.debug.adapter.VersionOptionAdapter;
import com.prilaren.googleanalysis.debug.bean.VersionEvent;
import com.prilaren.googleanalysis.debug.bean.VersionRecord;
import com.calvinia.face.app.R;

import versionlog.DebugReporter;

import java.util.ArrayList;
import java.util.List;

import listeners.DebugSwitchClickListener;
import listeners.FilterBackClickListener;
import listeners.NewestEventClickListener;
import listeners.VersionSelectListener;

public class EventSelectActivity extends AppCompatActivity {
    public VersionOptionAdapter versionAdapter;

    public TextView backButton;
    public View debugSwitchView;
    public View newestEventView;
    public EditText keywordInput;
    public RecyclerView versionList;

    /**
     * Each state view gets one color when selected and another when not; colors are set only here,
     * so call this again after changing either view's selection.
     */
    public final void updateStateColors() {
        debugSwitchView.setBackgroundColor(Color.parseColor(debugSwitchView.isSelected() ? "#06B106" : "#838282"));
        newestEventView.setBackgroundColor(Color.parseColor(newestEventView.isSelected() ? "#06B106" : "#838282"));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_filter);

        backButton = findViewById(R.id.tv_back);
        debugSwitchView = findViewById(R.id.view_debug_switch_state);
        newestEventView = findViewById(R.id.view_newest_event_state);
        TextView filterButton = findViewById(R.id.tv_filter);
        versionList = findViewById(R.id.rv_versions);
        keywordInput = findViewById(R.id.et_keyword);
        Button searchButton = findViewById(R.id.btn_search);

        keywordInput.clearFocus();

        backButton.setOnClickListener(new FilterBackClickListener(this));
        DebugReporter reporter = DebugReporter.InstanceHolder.INSTANCE;
        // The selected states start from the reporter's flags as they are when the screen opens.
        debugSwitchView.setSelected(reporter.started);
        debugSwitchView.setOnClickListener(new DebugSwitchClickListener(this));
        newestEventView.setSelected(reporter.floatWindowShown);
        newestEventView.setOnClickListener(new NewestEventClickListener(this));
        updateStateColors();

        versionAdapter = new VersionOptionAdapter();
        versionList.setAdapter(versionAdapter);
        // The next line turns off change animations, so a row redrawn through notifyItemChanged
        // after a click updates in place without a cross-fade.
        versionList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        ((DefaultItemAnimator) versionList.getItemAnimator()).setSupportsChangeAnimations(false);
        versionList.setAdapter(versionAdapter);

        // A non-null listener is what lets VersionClickListener and EventOptionClickListener pass
        // changes on to the reporter; they only check that it is set.
        versionAdapter.listener = new VersionSelectListener();
        versionAdapter.versions = reporter.getVersionList();
        versionAdapter.notifyDataSetChanged();

        // The filter button shows the reported events that the choice here lets through.
        filterButton.setOnClickListener(v -> startActivity(new Intent(this, EventBrowseActivity.class)));
        // The keyword is trimmed first, so a query of only spaces counts as empty and lists every
        // version.
        searchButton.setOnClickListener(v -> filterVersions(keywordInput.getText().toString().trim()));
    }

    /**
     * Lists only the versions whose name or one of whose events contains keyword; an empty keyword
     * lists them all.
     */
    public final void filterVersions(String keyword) {
        // Reads the reporter's list anew on each call, so every search filters the full list, not
        // the previous result.
        List<VersionRecord> shown = new ArrayList<>();
        for (VersionRecord record : DebugReporter.InstanceHolder.INSTANCE.getVersionList()) {
            // String.contains is case-sensitive: keyword "log" keeps a version with an event named
            // "login" but not one whose only event is "Login".
            boolean match = keyword.isEmpty() || (record.version != null && record.version.contains(keyword));
            if (!match && record.eventList != null) {
                // Loops over a copy, so changes to record.eventList during the loop don't reach
                // it; the first matching event ends the loop.
                for (VersionEvent event : new ArrayList<>(record.eventList)) {
                    if (event.event != null && event.event.contains(keyword)) {
                        match = true;
                        break;
                    }
                }
            }
            if (match) {
                shown.add(record);
            }
        }
        // The adapter gets a new list, so adding matches never changes the list returned by the
        // reporter.
        versionAdapter.versions = shown;
        versionAdapter.notifyDataSetChanged();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first permission is looked at, and its current state is read with
        // checkSelfPermission rather than from grantResults.
        if (permissions != null && permissions.length > 0) {
            if (ContextCompat.checkSelfPermission(this, permissions[0]) == PackageManager.PERMISSION_DENIED) {
                Toast.makeText(this, "悬浮窗权限申请失败，请手动开启", Toast.LENGTH_LONG).show();
                startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION));
            }
        }
    }
}
