package launcher;

import android.app.Activity;

import callback.BillingResponseListener;

/**
 * Notch lookup on Huawei from API 28: the vendor API first, the platform DisplayCutout otherwise.
 */
public class HuaweiBillingLauncherV28 extends DefaultBillingLauncherV28 {
    @Override
    public void c(Activity activity, BillingResponseListener listener) {
        int height = HuaweiBillingLauncher.notchHeight(activity);
        if (height > 0) {
            listener.onResult(true, height);
        } else {
            super.c(activity, listener);
        }
    }
}
