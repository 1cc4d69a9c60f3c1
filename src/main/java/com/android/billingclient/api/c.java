package com.android.billingclient.api;

import android.app.Activity;

import callback.BillingResponseListener;

/**
 * Despite its package, this is no billing type: it is the app's notch (display cutout) lookup of
 * one vendor. BaseActivity picks one implementation per device (see launcher.*) and keeps it on
 * BillingHelper.launcher.
 */
public interface c {

    /**
     * Finds whether the screen of this activity has a notch and how tall it is, then reports it
     * to the listener, at once or once the window is attached.
     */
    void c(Activity activity, BillingResponseListener listener);
}
