/*
 * Loads and shows full-screen interstitial ads through one shared instance. initialize reads the
 * enabled flag and ad unit value from ConfigHolder.DEFAULT, registers the instance for activity
 * lifecycle events and starts the first load. The load callbacks then write their result into
 * interstitialAd. The lifecycle hooks keep currentActivity pointing at the last activity started
 * or resumed, which showPopAd falls back on. initialize must run with an Application context
 * before showPopAd can find an ad.
 */
package app.ads;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import callbacks.DismissListener;

import config.ConfigHolder;
import util.keyvalue.KeyValueEntry;

public final class AdManager implements Application.ActivityLifecycleCallbacks {
    public static final AdManager INSTANCE = new AdManager();
    
    public InterstitialAd interstitialAd = null;
    
    public boolean adsEnabled = true;
    
    public void initialize(Context context) {
        final ConfigHolder configHolder = ConfigHolder.DEFAULT;
        final KeyValueEntry requestKeyEntry = configHolder.entry;
        // The context is later cast to Application, so passing an Activity or another context
        // throws ClassCastException. When the config disables ads, no load is started and
        // showPopAd returns false.
        this.adsEnabled = requestKeyEntry.enabled;
    
        ((Application) context).registerActivityLifecycleCallbacks(this);
        if (this.adsEnabled) {
            AdRequest request = new AdRequest.Builder().build();
            InterstitialAd.load(context,
                    configHolder.entry.value,
                    request, new AdLoadCallback(this));
        }
    }
    
    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
    }
    
    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
    }
    
    @Override
    public void onActivityPaused(@NonNull Activity activity) {
    }
    
    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        this.currentActivity = activity;
    }
    
    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }
    
    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        this.currentActivity = activity;
    }
    
    @Override
    public void onActivityStopped(@NonNull Activity activity) {
    }
    
    /**
     * Set only by the started and resumed hooks shown here and not cleared on destroy, so it can
     * still refer to an activity that has since closed.
     */
    public Activity currentActivity;
    

    /**
     * Shows the loaded interstitial over the screen that holds viewGroup; the listener hears when
     * it closes. Returns false, showing nothing, when no ad is loaded or the screen is gone. A
     * shown ad is used up and the next one starts loading.
     */
    public boolean showPopAd(ViewGroup viewGroup, DismissListener listener) {
        // Uses the view's own context when it is an Activity. A wrapped context falls back to
        // currentActivity.
        Activity activity = viewGroup.getContext() instanceof Activity ? (Activity) viewGroup.getContext() : currentActivity;
        InterstitialAd ad = this.interstitialAd;
        if (!adsEnabled || ad == null || activity == null || activity.isFinishing()) {
            return false;
        }
        // The field is cleared before showing so a second call cannot show the same ad. The reload
        // below refills it through StaticAdLoadCallback.
        this.interstitialAd = null;
        ad.setFullScreenContentCallback(new AdDismissCallback(listener));
        ad.show(activity);
        InterstitialAd.load(activity.getApplicationContext(), ConfigHolder.DEFAULT.entry.value,
                new AdRequest.Builder().build(), new StaticAdLoadCallback());
        return true;
    }
}
