/*
 * Routes lifecycle events to the banner: ON_START calls restartLoop and ON_STOP calls stopLoop,
 * while onAny calls and every other event do nothing. When a MethodCallsLogger is supplied, each
 * method runs only if the logger approves the call, so one method does not run twice for one
 * event.
 */
package com.calvinia.face.app.feature.home.homeview.banner.base;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class HomeViewBannerBase_LifecycleAdapter implements GeneratedAdapter {
    public final HomeViewBannerBase banner;

    public HomeViewBannerBase_LifecycleAdapter(HomeViewBannerBase banner) {
        this.banner = banner;
    }

    @Override
    public final void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_START) {
            if (!hasLogger || logger.approveCall("restartLoop", 1)) {
                banner.restartLoop();
            }
            return;
        }
        if (event == Lifecycle.Event.ON_STOP) {
            if (!hasLogger || logger.approveCall("stopLoop", 1)) {
                banner.stopLoop();
            }
            return;
        }
    }
}
