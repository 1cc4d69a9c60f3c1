/*
 * Sends EventBus log messages to android.util.Log under the tag "EventBus", mapping
 * java.util.logging levels to Android priorities and appending any throwable's stack trace.
 */
package app.log.eventbus;

import android.util.Log;

import org.greenrobot.eventbus.Logger;

import java.util.logging.Level;

/**
 * Writes EventBus log messages to the Android log.
 */
public final class EventBusLogger implements Logger {

    /**
     * Set once at class load by probing for android.util.Log.
     */
    public static final boolean hasAndroidLog;

    // Checks whether android.util.Log is available
    static {
        boolean r;
        try {
            Class.forName("android.util.Log");
            r = true;
        } catch (ClassNotFoundException ignored) {
            r = false;
        }
        hasAndroidLog = r;
    }

    public static int toAndroidPriority(Level level) {
        // Example: FINE (500) and CONFIG (700) give DEBUG, FINER (400) gives VERBOSE, INFO (800)
        // gives INFO, WARNING (900) gives WARN and SEVERE (1000) gives ERROR.
        int value = level.intValue();
        if (value < 800) {
            if (value < 500) {
                return Log.VERBOSE;
            } else {
                return Log.DEBUG;
            }
        } else if (value < 900) {
            return Log.INFO;
        } else if (value < 1000) {
            return Log.WARN;
        } else {
            return Log.ERROR;
        }
    }
    @Override
    public void log(Level level, String message) {
        // OFF has the highest level value and would otherwise be logged as ERROR.
        if (level == Level.OFF) return;
        Log.println(toAndroidPriority(level), "EventBus", message);
    }

    @Override
    public void log(Level level, String message, Throwable throwable) {
        if (level == Level.OFF) return;
        Log.println(toAndroidPriority(level), "EventBus", message + "\n" + Log.getStackTraceString(throwable));
    }

}
