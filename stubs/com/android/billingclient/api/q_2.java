// Stand-in for Play Billing's plain getBuyIntent call (q_2): as p_2, without extra params.
package com.android.billingclient.api;

import android.os.Bundle;

import java.util.concurrent.Callable;

public final class q_2 implements Callable<Bundle> {

    public final BillingClientImpl a;
    public final String b;
    public final String c;

    public q_2(BillingClientImpl client, String sku, String skuType) {
        a = client;
        b = sku;
        c = skuType;
    }

    @Override
    public Bundle call() throws Exception {
        return p_2.buyIntent(a, b, c);
    }
}
