package launcher;

import android.app.Activity;
import android.text.TextUtils;

import app.system.WindowUtil;

import callback.BillingResponseListener;

import com.android.billingclient.api.c;

/**
 * Notch lookup on Samsung (API 26-27): a non-empty system string config_mainBuiltInDisplayCutout
 * means a cutout, which sits inside the status bar.
 */
public class SamsungBillingLauncher implements c {
    @Override
    public void c(Activity activity, BillingResponseListener listener) {
        boolean hasNotch = false;
        int id = activity.getResources().getIdentifier("config_mainBuiltInDisplayCutout", "string", "android");
        if (id > 0) {
            hasNotch = !TextUtils.isEmpty(activity.getResources().getString(id));
        }
        listener.onResult(hasNotch, hasNotch ? WindowUtil.getStatusBarHeight(activity) : 0);
    }
}
