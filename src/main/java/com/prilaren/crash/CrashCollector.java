package com.prilaren.crash;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.prilaren.crash.bean.AnrLog;
import com.prilaren.crash.bean.CrashLog;
import com.prilaren.crash.bean.ExceptionLog;

import app.permission.ActivityTracker;

import java.util.ArrayList;
import java.util.List;

/**
 * Records uncaught exceptions and ANRs as CrashLogs for the crash browser, kept as JSON in
 * SharedPreferences. install() puts it in front of the default uncaught-exception handler and
 * starts a watchdog that counts the main thread as not responding when it leaves a posted task
 * unrun for ANR_TIMEOUT ms.
 */
public final class CrashCollector implements Thread.UncaughtExceptionHandler {

    public static final long ANR_TIMEOUT = 5000L;

    public static CrashCollector instance;

    public final SharedPreferences prefs;
    public final Thread.UncaughtExceptionHandler previous;
    public final ObjectMapper mapper = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
    public final List<CrashLog> logs = new ArrayList<>();

    public CrashCollector(Context context, Thread.UncaughtExceptionHandler previous) {
        this.prefs = context.getSharedPreferences("crash_logs", Context.MODE_PRIVATE);
        this.previous = previous;
        try {
            logs.addAll(mapper.readValue(prefs.getString("logs", "[]"), new TypeReference<List<CrashLog>>() {}));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Installs the collector once per process; later calls return the same one. */
    public static synchronized CrashCollector install(Context context) {
        if (instance == null) {
            Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            instance = new CrashCollector(app, Thread.getDefaultUncaughtExceptionHandler());
            Thread.setDefaultUncaughtExceptionHandler(instance);
            Thread watchdog = new Thread(instance.new AnrWatchdog(), "anr-watchdog");
            watchdog.setDaemon(true);
            watchdog.start();
        }
        return instance;
    }

    public synchronized List<CrashLog> getLogs() {
        return new ArrayList<>(logs);
    }

    /** Adds a log, or counts it on the log of the same crash, and saves at once. */
    public synchronized void record(CrashLog log) {
        for (CrashLog old : logs) {
            if (old.sameCrash(log)) {
                old.crashCount++;
                old.lastCrashTime = log.lastCrashTime;
                save();
                return;
            }
        }
        logs.add(0, log);
        save();
    }

    public void recordException(Throwable e) {
        CrashLog log = new CrashLog();
        log.type = CrashLog.TYPE_EXCEPTION;
        log.lastCrashTime = System.currentTimeMillis();
        log.crashCount = 1;
        log.exception = new ExceptionLog(e.getClass().getName(), e.getMessage(), e.getStackTrace());
        record(log);
    }

    public void recordAnr(String activity, StackTraceElement[] stackTrace) {
        CrashLog log = new CrashLog();
        log.type = CrashLog.TYPE_ANR;
        log.lastCrashTime = System.currentTimeMillis();
        log.crashCount = 1;
        log.anr = new AnrLog(activity, stackTrace);
        record(log);
    }

    /** Written synchronously: after an uncaught exception the process may end right away. */
    public synchronized void save() {
        try {
            prefs.edit().putString("logs", mapper.writeValueAsString(logs)).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        try {
            recordException(e);
        } catch (Throwable ignored) {
        }
        if (previous != null) {
            previous.uncaughtException(t, e);
        }
    }

    public static String currentActivityName() {
        ActivityTracker tracker = ActivityTracker.INSTANCE;
        Activity activity = tracker.currentActivity != null ? tracker.currentActivity.get() : null;
        return activity != null ? activity.getClass().getName() : "";
    }

    /** Records one ANR per stall: a stall is counted again only after the main thread answered. */
    public final class AnrWatchdog implements Runnable {
        public volatile boolean answered;

        @Override
        public void run() {
            Handler main = new Handler(Looper.getMainLooper());
            Runnable answer = () -> answered = true;
            boolean stalled = false;
            while (true) {
                answered = false;
                main.post(answer);
                try {
                    Thread.sleep(ANR_TIMEOUT);
                } catch (InterruptedException e) {
                    return;
                }
                if (answered) {
                    stalled = false;
                } else if (!stalled) {
                    stalled = true;
                    recordAnr(currentActivityName(), Looper.getMainLooper().getThread().getStackTrace());
                }
            }
        }
    }
}
