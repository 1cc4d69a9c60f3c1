/*
 * Groups the events recorded under one version, keeping event names unique within the list and
 * tracking which ones are ticked for display. activeEvents pushes a version-level toggle down to
 * its events, and getActiveEvents falls back to the whole list when nothing is ticked. The list is
 * created lazily by the addEvent overloads, so it stays null until the first add.
 */
package com.prilaren.googleanalysis.debug.bean;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.LinkedList;
import java.util.List;

public class VersionRecord {
    public String version;
    public List<VersionEvent> eventList;

    @JsonIgnore
    public boolean active; // 整个版本勾选显示，会控制里面所有的事件是否显示

    @JsonIgnore
    public void activeEvents(boolean active) {
        this.active = active;

        // 全取消需要同时取消子类的active
        if(eventList != null) {
            // Unticking always reaches every event. Ticking sets all events only when none are
            // ticked yet, so an existing partial selection survives re-ticking the version.
            if(!active || !hasActiveEvents()) {
                for (VersionEvent record : eventList) {
                    record.active = active;
                }
            }
        }
    }

    @JsonIgnore
    public synchronized void addEvent(VersionEvent eventBean) {
        if(eventList == null)
            eventList = new LinkedList<>();

        // Duplicates are judged by event name only; the version of the incoming bean is not
        // compared.
        if(!isEventExist(eventBean.event)) {
            eventList.add(eventBean);
        }
    }

    @JsonIgnore
    public synchronized void addEvent(String eventStr) {
        if(eventList == null)
            eventList = new LinkedList<>();

        if(!isEventExist(eventStr)) {
            // The new event takes this record's version, as it stands at the time of the call.
            eventList.add(new VersionEvent(version, eventStr));
        }
    }

    @JsonIgnore
    public List<VersionEvent> getActiveEvents() {
        List<VersionEvent> result = new LinkedList<>();

        if(eventList != null) {
            for (VersionEvent versionEvent : eventList) {
                if (!versionEvent.active)
                    continue;
                result.add(versionEvent);
            }
        }

        // With no ticked events the whole list, possibly null, is returned in place of an empty
        // list.
        if(result.size() <= 0) {
            result = eventList;
        }

        return result;
    }

    @JsonIgnore
    public boolean hasActiveEvents() {
        if(eventList != null) {
            for (VersionEvent versionEvent : eventList) {
                if (versionEvent.active)
                    return true;
            }
        }
        return false;
    }

    @JsonIgnore
    public boolean isEventExist(String event) {
        if(eventList == null)
            return false;
        for (VersionEvent versionEvent : eventList) {
            // Entries with a null or empty name are skipped, so they never count as a match.
            if(TextUtils.isEmpty(versionEvent.event))
                continue;
            if(versionEvent.event.equals(event)) {
                return true;
            }
        }
        return false;
    }
}
