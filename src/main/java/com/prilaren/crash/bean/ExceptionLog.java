/*
 * Holds an exception record of class name, message and stack trace, rendered as text for display
 * and compared field by field with equalsObj; the methods are JsonIgnore so Jackson skips them.
 */
package com.prilaren.crash.bean;

import com.fasterxml.jackson.annotation.JsonIgnore;

public class ExceptionLog {

    public String exceptionClass;
    public String message;
    public StackTraceElement[] stackTracks;

    public ExceptionLog() {
    }

    public ExceptionLog(String exceptionClass, String message, StackTraceElement[] stackTracks) {
        this.exceptionClass = exceptionClass;
        this.message = message;
        this.stackTracks = stackTracks;
    }

    @JsonIgnore
    public String getStackTraceContent() {
        if (stackTracks == null) return "";
        // The message heads the text followed by a blank line, e.g. "boom" with one frame gives
        // "boom\n\n\tat Frame\n". A null message prints as "null", and a null trace hides the
        // message entirely.
        String content = message + "\n\n";
        for (int i = 0, length = stackTracks.length; i < length; i++) {
            content += "\tat " + stackTracks[i] + "\n";
        }
        return content;
    }

    @JsonIgnore
    public boolean equalsObj(ExceptionLog another) {
        // Class name and message each match only when both are null or equal; another must not be
        // null.
        if (exceptionClass == null && another.exceptionClass != null) return false;
        if (exceptionClass != null && !exceptionClass.equals(another.exceptionClass)) return false;
        if (message == null && another.message != null) return false;
        if (message != null && !message.equals(another.message)) return false;
        if (stackTracks == null) return another.stackTracks == null;
        if (another.stackTracks == null || stackTracks.length != another.stackTracks.length) return false;
        // Frames match through StackTraceElement.equals, position by position.
        for (int i = 0; i < stackTracks.length; i++) {
            if (!stackTracks[i].equals(another.stackTracks[i])) return false;
        }
        return true;
    }
}
