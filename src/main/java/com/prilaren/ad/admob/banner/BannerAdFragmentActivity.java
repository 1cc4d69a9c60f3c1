package com.prilaren.ad.admob.banner;

import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of every screen (through BaseActivity): the banner-ad switch and the status bar style.
 */
public class BannerAdFragmentActivity extends AppCompatActivity {

    /** Whether this screen shows a banner ad; every screen of the app passes false. */
    public boolean bannerAdEnabled;

    /**
     * Turns this screen's banner ad on or off. Screens call it with false: they show no banner.
     */
    public void initBannerAd(boolean enabled) {
        bannerAdEnabled = enabled;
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
}
