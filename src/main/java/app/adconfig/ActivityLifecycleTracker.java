/*
 * Keeps ActivityTracker's shared activity list and current activity in step with the Android
 * lifecycle once registered as application callbacks. Creation appends a weak reference,
 * destruction removes the matching one, and resume records the activity as current; the other
 * callbacks do nothing. Weak references let destroyed activities be collected.
 */
package app.adconfig;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;

import app.permission.ActivityTracker;

import java.lang.ref.WeakReference;
import java.util.List;

public final class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {

    @Override
    public void onActivityCreated(@NonNull Activity activity, Bundle savedInstanceState) {
        ActivityTracker tracker = ActivityTracker.INSTANCE;
        tracker.activities.add(new WeakReference<>(activity));
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        List refs = ActivityTracker.INSTANCE.activities;
        // 从后往前找到该 Activity 的引用并移除
        for (int i = refs.size() - 1; i >= 0; i--) {
            // Only the first match from the end is removed; entries whose activity was already
            // collected return null and stay in the list.
            if (((WeakReference) refs.get(i)).get() == activity) {
                refs.remove(i);
                break;
            }
        }
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {}

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        ActivityTracker.INSTANCE.currentActivity = new WeakReference<>(activity);
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, Bundle outState) {}

    @Override
    public void onActivityStarted(@NonNull Activity activity) {}

    @Override
    public void onActivityStopped(@NonNull Activity activity) {}
}
