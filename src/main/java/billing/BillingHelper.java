/*
 * Holds one lazily created, process-wide instance with a launcher field of type c, plus the device
 * SDK level read once at class load.
 */
package billing;

import android.os.Build;

import app.system.WindowUtil;

import com.android.billingclient.api.c;

public final class BillingHelper {

    public static final int sdkInt = Build.VERSION.SDK_INT;
    public static BillingHelper instance;

    /** The notch lookup chosen for this device (see BaseActivity.startBillingFlow). */
    public c launcher = null;

    public static BillingHelper getInstance() {
        // The light-mode flag is set on every call, including calls that return the existing
        // instance.
        WindowUtil.lightMode = true;
        if (instance == null) {
            synchronized (BillingHelper.class) {
                if (instance == null) {
                    instance = new BillingHelper();
                }
            }
        }
        return instance;
    }
}
