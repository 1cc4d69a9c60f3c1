/*
 * Reports a notch only when the system property ro.miui.notch is "1", taking its height from the
 * platform dimen notch_height.
 */
package launcher;

import android.app.Activity;

import app.system.SystemPropertyReader;

import callback.BillingResponseListener;

import com.android.billingclient.api.c;

/**
 * Notch lookup on MIUI (API 26-27): the system property ro.miui.notch and the system dimen
 * notch_height.
 */
public class MiuiBillingLauncher implements c {
    @Override
    public void c(Activity activity, BillingResponseListener listener) {
        if (!"1".equals(SystemPropertyReader.getSystemProperty("ro.miui.notch"))) {
            listener.onResult(false, 0);
            return;
        }
        int id = activity.getResources().getIdentifier("notch_height", "dimen", "android");
        // An id of 0 means the dimen is missing; the notch is then still reported as present, with
        // height 0.
        int height = id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
        listener.onResult(true, height);
    }
}
