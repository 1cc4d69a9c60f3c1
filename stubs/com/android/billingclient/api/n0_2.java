// Stand-in for Play Billing's acknowledge call (n0_2): the store marks the purchase acknowledged.
package com.android.billingclient.api;

import java.util.concurrent.Callable;

public final class n0_2 implements Callable<Object> {

    public final BillingClientImpl a;
    public final a_2 b;
    public final b_2 c;

    public n0_2(BillingClientImpl client, a_2 params, b_2 listener) {
        a = client;
        b = params;
        c = listener;
    }

    @Override
    public Object call() {
        g_2 result = BillingClientImpl.acknowledgeOwnedPurchase(b.a) ? a0_2.a : new g_2(8, "Item not owned.");
        a.c.post(() -> c.a(result));
        return null;
    }
}
