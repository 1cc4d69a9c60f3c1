/*
 * Holds an ANR record made of an activity name and a stack trace. The trace renders one frame per
 * line with a tab and "at" prefix, and equalsObj compares field by field; both methods are
 * JsonIgnore so Jackson does not treat them as properties.
 */
package com.prilaren.crash.bean;

import com.fasterxml.jackson.annotation.JsonIgnore;

public class AnrLog {

    public String activity;

    public AnrLog() {
    }

    public AnrLog(String activity, StackTraceElement[] stackTracks) {
        this.activity = activity;
        this.stackTracks = stackTracks;
    }

    public StackTraceElement[] stackTracks;


    @JsonIgnore
    public String getStackTraceContent() {
        // A null trace and an empty trace both give "".
        if (stackTracks == null) return "";
        String content = "";
        for (int i = 0, length = stackTracks.length; i < length; i++) {
            content += "\tat " + stackTracks[i] + "\n";
        }
        return content;
    }

    @JsonIgnore
    public boolean equalsObj(AnrLog another) {
        // A null activity matches only another null activity; another itself must not be null.
        if (activity == null && another.activity != null) return false;
        if (activity != null && !activity.equals(another.activity)) return false;
        // If either trace is null, they match only when both are null.
        if (stackTracks == null || another.stackTracks == null) return stackTracks == another.stackTracks;
        if (stackTracks.length != another.stackTracks.length) return false;
        for (int i = 0; i < stackTracks.length; i++) {
            if (!stackTracks[i].equals(another.stackTracks[i])) return false;
        }
        return true;
    }

}
