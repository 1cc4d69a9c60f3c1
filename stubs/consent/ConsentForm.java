// Stand-in for the consent SDK's ConsentForm (Google UMP): a loaded consent form. The stand-in's
// form dismisses itself when shown, with consent obtained.
package consent;

import android.app.Activity;

public interface ConsentForm {

    void show(Activity activity, OnConsentFormDismissedListener listener);

    /** Told when the form is closed; the error is null when it closed normally. */
    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError error);
    }
}
