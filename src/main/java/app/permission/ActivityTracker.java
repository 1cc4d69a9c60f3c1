/*
 * Keeps one shared tracker for the process that holds weak references to activities and to the
 * current one, so tracking never keeps a finished activity in memory.
 */
package app.permission;

import android.app.Activity;

import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ActivityTracker {

    public static final ActivityTracker INSTANCE = new ActivityTracker();

    public final List<WeakReference<Activity>> activities;
    @Nullable
    public WeakReference<Activity> currentActivity;

    public ActivityTracker() {
        // The synchronized wrapper guards single calls; iterating over the list still needs a
        // synchronized block on the list.
        activities = Collections.synchronizedList(new ArrayList<>());
    }
}
