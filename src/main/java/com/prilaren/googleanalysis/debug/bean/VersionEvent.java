/*
 * Pairs a version string with an event string for Jackson, plus a display flag kept out of the
 * JSON; equalsObj matches two instances only when both strings are equal.
 */
package com.prilaren.googleanalysis.debug.bean;

import com.fasterxml.jackson.annotation.JsonIgnore;

public class VersionEvent{
    public String version;
    public String event;
    @JsonIgnore
    public boolean active; // 勾选显示

    public VersionEvent() {
    }

    public VersionEvent(String version, String event) {
        this.version = version;
        this.event = event;
    }

    @JsonIgnore
    public boolean equalsObj(VersionEvent other) {
        if(other == null)
            return false;

        // A null field on this side gives false even when the other side's field is also null.
        if(this.version != null && this.version.equals(other.version)
                && this.event != null && this.event.equals(other.event))
            return true;
        else
            return false;
    }
}
