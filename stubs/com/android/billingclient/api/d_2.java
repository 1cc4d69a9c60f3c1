// Stand-in for Play Billing's BillingClientImpl under its obfuscated name d_2 (what the app
// builds): new d_2(context, purchasesUpdatedListener, enablePendingPurchases).
package com.android.billingclient.api;

import android.content.Context;

public final class d_2 extends BillingClientImpl {

    public d_2(Context context, m_2 listener, boolean enablePendingPurchases) {
        super(context, listener, enablePendingPurchases);
    }
}
