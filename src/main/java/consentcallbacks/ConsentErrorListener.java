package consentcallbacks;

import android.util.Log;

import consent.ConsentFormLoadFailureListener;
import consent.FormError;

/**
 * Logs a consent form that failed to load; the form is then simply not shown.
 */
public final class ConsentErrorListener implements ConsentFormLoadFailureListener {
    @Override
    public void onConsentFormLoadFailure(FormError error) {
        Log.e("UserConsentManager", "load failed: " + (error == null ? null : error.getMessage()));
    }
}
