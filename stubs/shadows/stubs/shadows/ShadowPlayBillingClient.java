// Part of the Play Billing stand-in (see stubs/com/android/billingclient/api): under Robolectric
// no Play Store is installed, so the billing client's service lookup would find nothing. This
// shadow of the client's constructor (com.android.billingclient.api.d_2) first installs the Play
// Store's billing service (package com.android.vending) in Robolectric's package manager, the
// host's way of having another app installed, and then runs the client's own constructor. Binding
// then succeeds and the stand-in client sets itself up.
package stubs.shadows;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.IntentFilter;

import com.android.billingclient.api.d_2;
import com.android.billingclient.api.m_2;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@Implements(d_2.class)
public class ShadowPlayBillingClient {

    public static final ComponentName BILLING_SERVICE =
            new ComponentName("com.android.vending", "com.android.vending.billing.InAppBillingService");

    @RealObject
    private d_2 realClient;

    @Implementation
    protected void __constructor__(Context context, m_2 listener, boolean enablePendingPurchases) {
        installPlayStore(context);
        Shadow.invokeConstructor(d_2.class, realClient,
                ClassParameter.from(Context.class, context),
                ClassParameter.from(m_2.class, listener),
                ClassParameter.from(boolean.class, enablePendingPurchases));
    }

    /** Installs the Play Store's billing service (once per run) so that the client can bind it. */
    public static void installPlayStore(Context context) {
        ShadowPackageManager packages = shadowOf(context.getPackageManager());
        packages.addServiceIfNotPresent(BILLING_SERVICE);
        packages.addIntentFilterForService(BILLING_SERVICE,
                new IntentFilter("com.android.vending.billing.InAppBillingService.BIND"));
    }
}
