// Stand-in for the consent SDK's OnConsentFormLoadSuccessListener (Google UMP).
package consent;

public interface ConsentFormLoadListener {
    void onConsentFormLoadSuccess(ConsentForm consentForm);
}
