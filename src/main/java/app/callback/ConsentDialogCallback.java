/*
 * One object serving three unrelated callback roles, chosen by the interface through which a
 * caller invokes it; each method casts owner and listener to the types its role needs. As a
 * consent listener it checks the consent status and, when it equals 2, starts loading the form
 * with a ConsentLoadCallback for the same manager and activity. As transaction work it reads the
 * entity's next call time from the event store. As a dialog callback it dismisses the builder,
 * logs an analytics event and forwards the click.
 */
package app.callback;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.internal.consent_sdk.zzc;

import analytics.AnalyticsTracker;
import consent.ConsentInfo.ConsentDismissListener;
import consentcallbacks.ConsentErrorListener;
import dialog.ActivityDialog;
import dialog.AlertDialogBuilder;
import entity.EntityFactory;
import app.manager.ConsentManager;
import app.manager.HomeCartoonSelection;
import transaction.TransactionRunner;

public final class ConsentDialogCallback implements TransactionRunner.Work, ActivityDialog.DialogCallback, ConsentDismissListener {
    /**
     * The runtime type must match the role in use (ConsentManager, UploadContext or
     * AlertDialogBuilder); a mismatch fails with ClassCastException only when the method is
     * called.
     */
    public final Object owner;
    public final Object listener;

    public ConsentDialogCallback(Object owner, Object listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override // consent.ConsentInfo.ConsentDismissListener
    public final void onConsentInfoUpdateSuccess() {
        ConsentManager consentManager = (ConsentManager) this.owner;
        Activity activity = (Activity) this.listener;
        Log.e("UserConsentManager", "initConsentForm: " + consentManager.consentClient.getConsentStatus());
        // Any status other than 2 leaves the form unloaded, and nothing further happens.
        if (consentManager.consentClient.getConsentStatus() == 2) {
            ConsentLoadCallback consentLoadCallback = new ConsentLoadCallback(consentManager, activity);
            ConsentErrorListener consentErrorListener = new ConsentErrorListener();
            zzc.zza(activity).zzc().zzb(consentLoadCallback, consentErrorListener);
        }
    }

    @Override // transaction.TransactionRunner.Work
    public final Object execute() {
        UploadContext uploadContext = (UploadContext) this.owner;
        EntityFactory entityFactory = (EntityFactory) this.listener;
        return uploadContext.eventStore.getNextCallTime(entityFactory);
    }

    @Override // dialogs.ActivityDialog.DialogCallback
    public final void onButtonClick(final ActivityDialog activityDialog, final int i) {
        final AlertDialogBuilder alertDialogBuilder = (AlertDialogBuilder) this.owner;
        final ActivityDialog.DialogCallback dialogCallback = (ActivityDialog.DialogCallback) this.listener;
        alertDialogBuilder.dismiss();
        if (HomeCartoonSelection.instance.resolveType() == -1) {
            AnalyticsTracker.trackEvent("加号完成页_二次确认弹窗_退出", "1.2");
        } else {
            AnalyticsTracker.trackEvent("完成页_二次确认弹窗_退出", "1.1");
        }
        // A null wrapped callback is allowed; the dismissal and the analytics event have already
        // happened by this point.
        if (dialogCallback != null) {
            dialogCallback.onButtonClick(activityDialog, i);
        }
    }
}
