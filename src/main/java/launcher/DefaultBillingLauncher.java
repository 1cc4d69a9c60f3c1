package launcher;

import android.app.Activity;

import callback.BillingResponseListener;

import com.android.billingclient.api.c;

/**
 * Notch lookup for devices below API 26 and vendors without a notch API: reports no notch.
 */
public class DefaultBillingLauncher implements c {
    @Override
    public void c(Activity activity, BillingResponseListener listener) {
        listener.onResult(false, 0);
    }
}
