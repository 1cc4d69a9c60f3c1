// Stand-in for Play Billing's consume call (k0_2): the store consumes the purchase of the token.
package com.android.billingclient.api;

import java.util.concurrent.Callable;

public final class k0_2 implements Callable<Object> {

    public final BillingClientImpl a;
    public final h_2 b;
    public final i_2 c;

    public k0_2(BillingClientImpl client, h_2 params, i_2 listener) {
        a = client;
        b = params;
        c = listener;
    }

    @Override
    public Object call() {
        g_2 result = BillingClientImpl.removeOwnedPurchase(b.a) ? a0_2.a : new g_2(8, "Item not owned.");
        a.c.post(() -> c.a(result));
        return null;
    }
}
