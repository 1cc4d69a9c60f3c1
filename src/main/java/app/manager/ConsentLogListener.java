/*
 * Writes the dismiss reason to the error log. A null error, meaning the form closed without one,
 * logs as "null".
 */
package app.manager;

import android.util.Log;

import consent.ConsentForm;
import consent.FormError;

/**
 * Logs how the consent form was dismissed.
 */
public final class ConsentLogListener implements ConsentForm.OnConsentFormDismissedListener {
    @Override
    public void onConsentFormDismissed(FormError error) {
        Log.e("UserConsentManager", "dismissed: " + (error == null ? null : error.getMessage()));
    }
}
