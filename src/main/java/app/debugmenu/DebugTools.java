package app.debugmenu;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.prilaren.crash.CrashCollector;

import versionlog.DebugReporter;

/**
 * Starts the debug tools once per process (App.onCreate): the crash and ANR collector, the
 * analytics debug reporter's store, and the hidden menu, which is enabled in debuggable builds.
 */
public final class DebugTools {

    public static void install(Context context) {
        DebugMenuState.enabled = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        DebugReporter.InstanceHolder.INSTANCE.init(context);
        CrashCollector.install(context);
    }
}
