package launcher;

import android.app.Activity;

import callback.BillingResponseListener;

import com.android.billingclient.api.c;

/**
 * Notch lookup on Vivo (API 26-27): the vendor's FtFeature flag 0x20 (notch), found by
 * reflection; the notch is 27 dp tall.
 */
public class VivoBillingLauncher implements c {
    private static final int NOTCH_FEATURE = 0x20;

    @Override
    public void c(Activity activity, BillingResponseListener listener) {
        boolean hasNotch = false;
        try {
            Class<?> feature = activity.getClassLoader().loadClass("android.util.FtFeature");
            hasNotch = (Boolean) feature.getMethod("isFeatureSupport", int.class).invoke(null, NOTCH_FEATURE);
        } catch (Throwable e) {
            // no vendor API: no notch
        }
        int height = hasNotch ? (int) (27 * activity.getResources().getDisplayMetrics().density + 0.5f) : 0;
        listener.onResult(hasNotch, height);
    }
}
