package com.prilaren.crash.bean;

import com.fasterxml.jackson.annotation.JsonIgnore;

/**
 * One recorded crash: an uncaught exception (type 0) or an ANR (type 1). A repeat of the same
 * crash raises crashCount and lastCrashTime instead of adding a log.
 */
public class CrashLog {
    public static final int TYPE_EXCEPTION = 0;
    public static final int TYPE_ANR = 1;

    public int type;
    public long lastCrashTime;
    public int crashCount;
    public boolean resolved;
    public ExceptionLog exception;
    public AnrLog anr;

    public CrashLog() {
    }

    /** The text the browser shows in full: exception or ANR name, then the stack trace. */
    @JsonIgnore
    public String getContent() {
        if (type == TYPE_EXCEPTION) {
            return exception != null ? exception.exceptionClass + "\n" + exception.getStackTraceContent() : "";
        }
        return anr != null ? anr.activity + "\n" + anr.getStackTraceContent() : "";
    }

    @JsonIgnore
    public boolean sameCrash(CrashLog other) {
        if (other == null || type != other.type) {
            return false;
        }
        if (type == TYPE_EXCEPTION) {
            return exception != null && other.exception != null && exception.equalsObj(other.exception);
        }
        return anr != null && other.anr != null && anr.equalsObj(other.anr);
    }
}
