/*
 * Adapter through which the lifecycle library delivers process events to AppOpenAdManager. It
 * handles only ON_START, which it forwards to onMoveToForeground.
 */
package com.calvinia.face.app.ad.openAd;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

/**
 * ADAPTER used to generate code by Lifecycle.
 */
public class AppOpenAdManager_LifecycleAdapter implements GeneratedAdapter {

    public final AppOpenAdManager manager;

    public AppOpenAdManager_LifecycleAdapter(AppOpenAdManager manager) {
        this.manager = manager;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event,
                            boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        // Nothing is bound to ON_ANY, so the any-event pass does nothing.
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_START) {
            // When a logger is supplied, approveCall decides whether the call goes ahead this
            // time.
            if (!hasLogger || logger.approveCall("onMoveToForeground", 1)) {
                manager.onMoveToForeground();
            }
        }
    }
}
