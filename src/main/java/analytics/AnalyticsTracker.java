package analytics;

import android.graphics.PointF;
import android.os.Bundle;

import app.core.AppHolder;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.prilaren.googleanalysis.debug.bean.VersionEvent;

import versionlog.DebugReporter;

import java.util.ArrayList;
import java.util.List;

/**
 * The one analytics facade. Every event is a name plus the app version that introduced it. Events
 * logged before init() wait in a queue; after it they go at once to Firebase Analytics (with the
 * version as a parameter) and to the debug reporter's overlay and event list.
 */
public class AnalyticsTracker {

    private static final List<Object[]> pending = new ArrayList<>();
    private static volatile boolean initialized;

    public static void init() {
        initialized = true;
        flush();
    }

    /** Delivers the events queued before init(). */
    public static void flush() {
        if (!initialized) {
            return;
        }
        List<Object[]> copy;
        synchronized (pending) {
            copy = new ArrayList<>(pending);
            pending.clear();
        }
        for (Object[] e : copy) {
            deliver((String) e[0], (String) e[1], (Bundle) e[2]);
        }
    }

    private static void post(String event, String version, Bundle params) {
        if (event == null) {
            return;
        }
        if (!initialized) {
            synchronized (pending) {
                if (!initialized) {
                    pending.add(new Object[]{event, version, params});
                    return;
                }
            }
        }
        deliver(event, version, params);
    }

    private static void deliver(String event, String version, Bundle params) {
        Bundle bundle = params == null ? new Bundle() : new Bundle(params);
        bundle.putString("version", version);
        FirebaseAnalytics.getInstance(AppHolder.context).logEvent(event, bundle);
        DebugReporter reporter = DebugReporter.InstanceHolder.INSTANCE;
        reporter.reportPair(version, event);
    }

    public static void logEvent(String event, String version) {
        post(event, version, null);
    }

    public static void sendEvent(String event, String version) {
        post(event, version, null);
    }

    public static void trackEvent(String event, String version) {
        post(event, version, null);
    }

    public static void track(String event, String version) {
        post(event, version, null);
    }

    public static void log(String event, String version) {
        post(event, version, null);
    }

    /** Time from entering face recognition to the retouch editor. */
    public static void trackElapsedTime(long ms) {
        post("加载页_耗时_美颜", "1.0", value("ms", ms));
    }

    /** Time from entering face recognition to the server editor. */
    public static void trackDuration(long ms) {
        post("加载页_耗时", "1.0", value("ms", ms));
    }

    /** How many template videos have been exported. */
    public static void trackCount(int count) {
        post("完成页_导出次数", "1.0", value("count", count));
    }

    private static Bundle value(String key, long v) {
        Bundle b = new Bundle();
        b.putLong(key, v);
        return b;
    }

    /** Distance between two points (face landmark spans). */
    public static float distance(PointF a, PointF b) {
        return (float) Math.hypot(a.x - b.x, a.y - b.y);
    }
}
