package app.manager;

import android.content.Context;

import com.google.android.gms.internal.consent_sdk.zzc;

import consent.ConsentForm;
import consent.ConsentInfo;

/**
 * Holds the consent state of the app: the consent information client (UMP ConsentInformation)
 * and the consent form once ConsentLoadCallback has loaded it.
 */
public final class ConsentManager {

    public final ConsentInfo consentClient;

    /** The loaded consent form; null until loaded. */
    public ConsentForm consentInfo;

    public ConsentManager(Context context) {
        this.consentClient = zzc.zza(context).zzb();
    }
}
