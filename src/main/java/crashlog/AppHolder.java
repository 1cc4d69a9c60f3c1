package crashlog;

import android.util.Log;

/**
 * Log sink of the crash-report upload: debug and warning lines under the "FirebaseCrashlytics" tag.
 */
public final class AppHolder {

    public static final AppHolder instance = new AppHolder();
    public static final String TAG = "FirebaseCrashlytics";

    public final void debug(String msg) {
        if (Log.isLoggable(TAG, Log.DEBUG)) {
            Log.d(TAG, msg, null);
        }
    }

    public final void warn(String msg, Throwable t) {
        Log.w(TAG, msg, t);
    }
}
