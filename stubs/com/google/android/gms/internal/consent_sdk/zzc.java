// Stand-in for the consent SDK's internal component holder (Google UMP's consent_sdk.zzc), as the
// app calls it: zza(context) is the SDK of the app, zzb() its ConsentInformation, zzc() the form
// loader and zzb(onLoaded, onFailed) UserMessagingPlatform.loadConsentForm. Consent information
// says obtained once requested; the form loads on the main thread and, when shown, dismisses at
// once with consent obtained.
package com.google.android.gms.internal.consent_sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import consent.ConsentForm;
import consent.ConsentFormLoadFailureListener;
import consent.ConsentFormLoadListener;
import consent.ConsentInfo;
import consent.ConsentRequestParameters;

public final class zzc implements ConsentInfo {

    private static zzc instance;

    private final Handler main = new Handler(Looper.getMainLooper());
    private volatile int status = UNKNOWN;

    private zzc() {
    }

    public static synchronized zzc zza(Context context) {
        if (instance == null) {
            instance = new zzc();
        }
        return instance;
    }

    /** The ConsentInformation of the app. */
    public ConsentInfo zzb() {
        return this;
    }

    /** The form loader. */
    public zzc zzc() {
        return this;
    }

    /** loadConsentForm: answers onLoaded with a form on the main thread. */
    public void zzb(ConsentFormLoadListener onLoaded, ConsentFormLoadFailureListener onFailed) {
        main.post(() -> onLoaded.onConsentFormLoadSuccess(new Form()));
    }

    @Override
    public int getConsentStatus() {
        return status;
    }

    @Override
    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
                                         ConsentDismissListener onSuccess, OnConsentInfoUpdateFailureListener onFailure) {
        main.post(() -> {
            status = OBTAINED;
            Log.i("UserMessagingPlatform", "Consent information updated: obtained.");
            if (onSuccess != null) {
                onSuccess.onConsentInfoUpdateSuccess();
            }
        });
    }

    private final class Form implements ConsentForm {
        @Override
        public void show(Activity activity, OnConsentFormDismissedListener listener) {
            main.post(() -> {
                status = OBTAINED;
                if (listener != null) {
                    listener.onConsentFormDismissed(null);
                }
            });
        }
    }
}
