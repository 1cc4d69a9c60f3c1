package versionlog;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import app.util.AppUtils;

import com.prilaren.googleanalysis.debug.bean.VersionEvent;
import com.prilaren.googleanalysis.debug.bean.VersionRecord;

import java.util.Comparator;
import java.util.List;

/**
 * The flags are volatile so changes made on one thread are seen by others without locking.
 */
public final class DebugReporter {

    public static final int NONE = 0;
    public volatile boolean started = false;
    public volatile boolean enabled = false;
    public volatile boolean floatWindowShown = false;

    public DebugReporter() {
        new VersionComparator();
    }

    /**
     * Null events and a disabled reporter return at once.
     */
    public final synchronized void report(VersionEvent versionEvent) {
        if (versionEvent == null) {
            return;
        }
        if (!this.enabled) {
            return;
        }
        throw null;
    }

    public final synchronized void reportAll(List<VersionEvent> list) {
        if (list == null) {
            return;
        }
        if (!this.enabled) {
            return;
        }
        throw null;
    }

    /**
     * Text is dropped unless the float window is shown and an application context exists.
     */
    public final void sendFloatDisplay(String s) {
        if (!this.floatWindowShown) {
            return;
        }
        Context context = AppUtils.appContext;
        if (context != null) {
            Intent intent = new Intent();
            intent.setAction("action_float_service_op");
            intent.putExtra("display", s);
            context.sendBroadcast(intent);
        }
    }

    /**
     * Holder idiom: INSTANCE is built on first access to this class, and class initialisation is
     * thread-safe.
     */
    public final static class InstanceHolder {
        public static final DebugReporter INSTANCE = new DebugReporter();
    }

    // Sorts newer versions first; versions that cannot be parsed sort last.
    public static final class VersionComparator implements Comparator {
        @Override
        public final int compare(Object obj, Object obj2) {
            VersionRecord a = (VersionRecord) obj;
            VersionRecord b = (VersionRecord) obj2;
            String version2 = b.version;
            int versionNumber2 = -1;
            if(version2 != null) {
                try {
                    // Every non-digit is stripped, so "1.10.2" becomes 1102; an empty or
                    // overflowing result throws and the value stays -1.
                    String version2Replaced = version2.replaceAll("[^\\d]", "");
                    versionNumber2 = Integer.parseInt(version2Replaced);
                } catch (Exception ignored) {
                }
            }
            String version = a.version;
            int versionNumber = -1;

            if (version != null) {
                try {
                    String noLetters = version.replaceAll("[^\\d]", "");
                    versionNumber = Integer.parseInt(noLetters);
                } catch (Exception ignored) {
                }
            }
            // An unparseable a is checked first, so two unparseable records always compare as 1.
            if (versionNumber < 0) {
                return 1;
            }
            if (versionNumber2 < 0) {
                return -1;
            }

            // Digits are compared left to right, not numerically: a = 1102, b = 199 gives '9' -
            // '1' = 8 at the second digit, so b sorts first.
            char[] version2number = String.valueOf(versionNumber2).toCharArray();
            char[] versionetse = String.valueOf(versionNumber).toCharArray();
            for (int i = 0; i < Math.min(versionetse.length, version2number.length); i++) {
                int diff = version2number[i] - versionetse[i];
                if (diff != 0) {
                    return diff;
                }
            }
            // With an equal prefix the longer number sorts first, e.g. 120 before 12.
            return version2number.length - versionetse.length;
        }
    }

    public final void reportPair(String str, String str2) {
        // Needs enabled and started plus two non-empty strings; otherwise nothing happens.
        if (this.enabled && this.started && !TextUtils.isEmpty(str2) && !TextUtils.isEmpty(str)) {
            throw null;
        }
    }

}
