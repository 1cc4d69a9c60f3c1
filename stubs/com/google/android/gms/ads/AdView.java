// Stand-in for AdMob's AdView (play-services-ads, not served here): a banner. A load completes on
// the main thread with a blank banner of the ad size (a missing ad unit id is refused as AdMob does).
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public final class AdView extends FrameLayout {

    private String adUnitId;
    private AdSize adSize = AdSize.BANNER;
    private AdListener listener;
    private boolean destroyed;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        BlankAd.load(adUnitId, new AdLoadCallback<AdView>() {
            @Override
            public void onAdLoaded(AdView ad) {
                if (destroyed) {
                    return;
                }
                removeAllViews();
                TextView blank = new TextView(getContext());
                blank.setText("Ad");
                blank.setGravity(Gravity.CENTER);
                blank.setTextColor(Color.DKGRAY);
                blank.setBackgroundColor(Color.LTGRAY);
                float density = getResources().getDisplayMetrics().density;
                addView(blank, new LayoutParams((int) (adSize.width * density), (int) (adSize.height * density), Gravity.CENTER));
                if (listener != null) {
                    listener.onAdLoaded();
                }
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                if (listener != null) {
                    listener.onAdFailedToLoad(error);
                }
            }
        }, this);
    }

    /** Destroys the banner: a load still pending then shows and reports nothing. */
    public void destroy() {
        destroyed = true;
        listener = null;
        removeAllViews();
    }
}
