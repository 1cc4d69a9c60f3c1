package com.prilaren.googleanalysis.debug.bean;

/**
 * One event the app reported while debug mode was on, with the time it was reported.
 */
public class EventRecord {
    public String version;
    public String event;
    public long time;

    public EventRecord() {
    }

    public EventRecord(String version, String event, long time) {
        this.version = version;
        this.event = event;
        this.time = time;
    }
}
