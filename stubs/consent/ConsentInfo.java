// Stand-in for the consent SDK's ConsentInformation (Google UMP, user-messaging-platform, not
// served here), in the package the app's code imports it from. The stand-in's consent information
// says obtained once it has been requested.
package consent;

import android.app.Activity;

public interface ConsentInfo {

    int UNKNOWN = 0;
    int NOT_REQUIRED = 1;
    int REQUIRED = 2;
    int OBTAINED = 3;

    /** One of UNKNOWN, NOT_REQUIRED, REQUIRED, OBTAINED. */
    int getConsentStatus();

    /** Updates the consent information, then tells one of the two listeners on the main thread. */
    void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
                                  ConsentDismissListener onSuccess, OnConsentInfoUpdateFailureListener onFailure);

    /** Told when the consent information has been updated. */
    interface ConsentDismissListener {
        void onConsentInfoUpdateSuccess();
    }

    /** Told when the consent information could not be updated. */
    interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError error);
    }
}
