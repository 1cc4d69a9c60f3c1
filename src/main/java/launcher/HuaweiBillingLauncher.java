package launcher;

import android.app.Activity;

import callback.BillingResponseListener;

import com.android.billingclient.api.c;

/**
 * Notch lookup on Huawei (API 26-27) through the vendor's HwNotchSizeUtil, found by reflection.
 */
public class HuaweiBillingLauncher implements c {
    @Override
    public void c(Activity activity, BillingResponseListener listener) {
        int height = notchHeight(activity);
        listener.onResult(height > 0, height);
    }

    /** The notch height in pixels, 0 when there is none or the vendor API is missing. */
    static int notchHeight(Activity activity) {
        try {
            Class<?> util = activity.getClassLoader().loadClass("com.huawei.android.util.HwNotchSizeUtil");
            if (!(Boolean) util.getMethod("hasNotchInScreen").invoke(null)) {
                return 0;
            }
            int[] size = (int[]) util.getMethod("getNotchSize").invoke(null);
            return size != null && size.length > 1 ? size[1] : 0;
        } catch (Throwable e) {
            return 0;
        }
    }
}
