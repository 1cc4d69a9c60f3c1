package launcher;

import android.app.Activity;

import callback.BillingResponseListener;

import com.android.billingclient.api.c;

/**
 * Notch lookup on Oppo (API 26-27): the system feature com.oppo.feature.screen.heteromorphism;
 * the vendor gives the notch as 80 px tall.
 */
public class OppoBillingLauncher implements c {
    @Override
    public void c(Activity activity, BillingResponseListener listener) {
        boolean hasNotch = activity.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
        listener.onResult(hasNotch, hasNotch ? 80 : 0);
    }
}
