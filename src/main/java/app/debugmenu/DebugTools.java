package app.debugmenu;

import android.content.Context;

import com.prilaren.crash.CrashCollector;

import versionlog.DebugReporter;

/**
 * Starts the debug tools once per process (App.onCreate): the crash and ANR collector and the
 * analytics debug reporter's store.
 */
public final class DebugTools {

    public static void install(Context context) {
        DebugReporter.InstanceHolder.INSTANCE.init(context);
        CrashCollector.install(context);
    }
}
