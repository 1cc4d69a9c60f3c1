package versionlog;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import app.util.AppUtils;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.prilaren.googleanalysis.debug.bean.EventRecord;
import com.prilaren.googleanalysis.debug.bean.VersionEvent;
import com.prilaren.googleanalysis.debug.bean.VersionRecord;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * The flags are volatile so changes made on one thread are seen by others without locking.
 */
public final class DebugReporter {

    public static final int NONE = 0;
    public volatile boolean started = false;
    public volatile boolean enabled = false;
    public volatile boolean floatWindowShown = false;

    /** Most records EventBrowseActivity keeps; older ones are dropped. */
    public static final int MAX_RECORDS = 500;

    public final VersionComparator comparator;
    public final ObjectMapper mapper = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
    /** Every event the app reported, by version, newest version first. */
    public final List<VersionRecord> versionList = new ArrayList<>();
    /** The events picked in EventSelectActivity; empty means every event is shown. */
    public final List<VersionEvent> selectedEvents = new ArrayList<>();
    /** Reported events for EventBrowseActivity, newest first. */
    public final LinkedList<EventRecord> eventRecords = new LinkedList<>();
    public SharedPreferences prefs;

    public DebugReporter() {
        comparator = new VersionComparator();
    }

    /**
     * Loads the store and enables the reporter. The events saved as picked are marked active, and
     * so is every version that has one of them.
     */
    public final synchronized void init(Context context) {
        prefs = context.getSharedPreferences("debug_reporter", Context.MODE_PRIVATE);
        started = prefs.getBoolean("started", false);
        versionList.clear();
        selectedEvents.clear();
        eventRecords.clear();
        try {
            List<VersionRecord> versions = mapper.readValue(prefs.getString("versions", "[]"),
                    new TypeReference<List<VersionRecord>>() {});
            List<VersionEvent> selected = mapper.readValue(prefs.getString("selected", "[]"),
                    new TypeReference<List<VersionEvent>>() {});
            List<EventRecord> records = mapper.readValue(prefs.getString("records", "[]"),
                    new TypeReference<List<EventRecord>>() {});
            versionList.addAll(versions);
            selectedEvents.addAll(selected);
            eventRecords.addAll(records);
        } catch (Exception e) {
            e.printStackTrace();
        }
        for (VersionRecord record : versionList) {
            if (record.eventList == null) {
                continue;
            }
            for (VersionEvent event : record.eventList) {
                event.active = isSelected(event);
            }
            record.active = record.hasActiveEvents();
        }
        enabled = true;
    }

    /** Writes the store back; does nothing before init. */
    public final synchronized void save() {
        if (prefs == null) {
            return;
        }
        try {
            prefs.edit()
                    .putBoolean("started", started)
                    .putString("versions", mapper.writeValueAsString(versionList))
                    .putString("selected", mapper.writeValueAsString(selectedEvents))
                    .putString("records", mapper.writeValueAsString(eventRecords))
                    .apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final synchronized boolean isSelected(VersionEvent event) {
        for (VersionEvent selected : selectedEvents) {
            if (selected.equalsObj(event)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Picks an event: reported events of it are then listed and shown in the overlay.
     * Null events and a disabled reporter return at once.
     */
    public final synchronized void report(VersionEvent versionEvent) {
        if (versionEvent == null) {
            return;
        }
        if (!this.enabled) {
            return;
        }
        if (!isSelected(versionEvent)) {
            selectedEvents.add(new VersionEvent(versionEvent.version, versionEvent.event));
            save();
        }
    }

    public final synchronized void reportAll(List<VersionEvent> list) {
        if (list == null) {
            return;
        }
        if (!this.enabled) {
            return;
        }
        for (VersionEvent versionEvent : list) {
            if (versionEvent != null && !isSelected(versionEvent)) {
                selectedEvents.add(new VersionEvent(versionEvent.version, versionEvent.event));
            }
        }
        save();
    }

    /** Unpicks one event. Callers hold the lock and check enabled. */
    public final synchronized void removeEvent(VersionEvent versionEvent) {
        for (Iterator<VersionEvent> it = selectedEvents.iterator(); it.hasNext(); ) {
            if (it.next().equalsObj(versionEvent)) {
                it.remove();
            }
        }
        save();
    }

    /** Unpicks every event of a version. Callers hold the lock and check enabled. */
    public final synchronized void removeVersion(String version) {
        for (Iterator<VersionEvent> it = selectedEvents.iterator(); it.hasNext(); ) {
            if (version.equals(it.next().version)) {
                it.remove();
            }
        }
        save();
    }

    /** The known versions; the records are shared, so their active flags stay in step. */
    public final synchronized List<VersionRecord> getVersionList() {
        return new ArrayList<>(versionList);
    }

    public final synchronized List<EventRecord> getEventRecords() {
        return new ArrayList<>(eventRecords);
    }

    /**
     * Text is dropped unless the float window is shown and an application context exists.
     */
    public final void sendFloatDisplay(String s) {
        if (!this.floatWindowShown) {
            return;
        }
        Context context = AppUtils.context;
        if (context != null) {
            Intent intent = new Intent();
            intent.setAction("action_float_service_op");
            intent.putExtra("display", s);
            context.sendBroadcast(intent);
        }
    }

    /**
     * Holder idiom: INSTANCE is built on first access to this class, and class initialisation is
     * thread-safe.
     */
    public final static class InstanceHolder {
        public static final DebugReporter INSTANCE = new DebugReporter();
    }

    // Sorts newer versions first; versions that cannot be parsed sort last.
    public static final class VersionComparator implements Comparator {
        @Override
        public final int compare(Object obj, Object obj2) {
            VersionRecord a = (VersionRecord) obj;
            VersionRecord b = (VersionRecord) obj2;
            String version2 = b.version;
            int versionNumber2 = -1;
            if(version2 != null) {
                try {
                    // Every non-digit is stripped, so "1.10.2" becomes 1102; an empty or
                    // overflowing result throws and the value stays -1.
                    String version2Replaced = version2.replaceAll("[^\\d]", "");
                    versionNumber2 = Integer.parseInt(version2Replaced);
                } catch (Exception ignored) {
                }
            }
            String version = a.version;
            int versionNumber = -1;

            if (version != null) {
                try {
                    String noLetters = version.replaceAll("[^\\d]", "");
                    versionNumber = Integer.parseInt(noLetters);
                } catch (Exception ignored) {
                }
            }
            // An unparseable a is checked first, so two unparseable records always compare as 1.
            if (versionNumber < 0) {
                return 1;
            }
            if (versionNumber2 < 0) {
                return -1;
            }

            // Digit groups are compared numerically left to right: a = "1.10.2", b = "1.9" gives
            // 9 against 10 at the second group, so a sorts first.
            String[] version2number = version2.replaceAll("^[^\\d]+", "").split("[^\\d]+");
            String[] versionetse = version.replaceAll("^[^\\d]+", "").split("[^\\d]+");
            for (int i = 0; i < Math.min(versionetse.length, version2number.length); i++) {
                int diff = Integer.compare(Integer.parseInt(version2number[i]),
                        Integer.parseInt(versionetse[i]));
                if (diff != 0) {
                    return diff;
                }
            }
            // With an equal prefix the one with more groups sorts first, e.g. 1.2.0 before 1.2.
            return version2number.length - versionetse.length;
        }
    }

    /**
     * The analytics side: the app reported event str2 of version str. It joins the known events;
     * when nothing is picked, or this event is, it is also listed and shown in the overlay.
     */
    public final void reportPair(String str, String str2) {
        // Needs enabled and started plus two non-empty strings; otherwise nothing happens.
        if (this.enabled && this.started && !TextUtils.isEmpty(str2) && !TextUtils.isEmpty(str)) {
            boolean shown;
            synchronized (this) {
                VersionRecord record = null;
                for (VersionRecord r : versionList) {
                    if (str.equals(r.version)) {
                        record = r;
                        break;
                    }
                }
                if (record == null) {
                    record = new VersionRecord();
                    record.version = str;
                    versionList.add(record);
                    Collections.sort(versionList, comparator);
                }
                record.addEvent(str2);
                shown = selectedEvents.isEmpty() || isSelected(new VersionEvent(str, str2));
                if (shown) {
                    eventRecords.addFirst(new EventRecord(str, str2, System.currentTimeMillis()));
                    while (eventRecords.size() > MAX_RECORDS) {
                        eventRecords.removeLast();
                    }
                }
                save();
            }
            if (shown) {
                sendFloatDisplay(str2);
            }
        }
    }

}
