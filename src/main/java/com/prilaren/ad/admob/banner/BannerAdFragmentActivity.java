package com.prilaren.ad.admob.banner;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.calvinia.face.app.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import app.adconfig.AdUnitIds;

/**
 * Base of every screen (through BaseActivity): the banner-ad switch and the status bar style.
 */
public class BannerAdFragmentActivity extends AppCompatActivity {

    /** Whether this screen shows a banner ad. */
    public boolean bannerAdEnabled;

    /** The banner ad currently shown in the banner frame, if any. */
    private AdView bannerAdView;

    /**
     * Turns this screen's banner ad on or off: the banner loads into the screen's banner frame
     * (fl_banner), where its layout has one.
     */
    public void initBannerAd(boolean enabled) {
        bannerAdEnabled = enabled;
        ViewGroup frame = findViewById(R.id.fl_banner);
        if (frame == null) {
            return;
        }
        frame.removeAllViews();
        if (bannerAdView != null) {
            bannerAdView.destroy();
            bannerAdView = null;
        }
        if (enabled) {
            AdView adView = new AdView(this);
            bannerAdView = adView;
            adView.setAdSize(AdSize.BANNER);
            adView.setAdUnitId(AdUnitIds.bannerAdId);
            frame.addView(adView);
            adView.loadAd(new AdRequest.Builder().build());
        }
    }

    /**
     * Lays the content out under a transparent status bar. dark = true gives dark status bar icons
     * (for light screens), false light ones.
     */
    public void setStatusBarDark(boolean dark) {
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        if (dark) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        window.getDecorView().setSystemUiVisibility(flags);
    }

    @Override
    protected void onDestroy() {
        if (bannerAdView != null) {
            bannerAdView.destroy();
            bannerAdView = null;
        }
        super.onDestroy();
    }
}
