// Stand-in for the consent SDK's OnConsentFormLoadFailureListener (Google UMP).
package consent;

public interface ConsentFormLoadFailureListener {
    void onConsentFormLoadFailure(FormError error);
}
