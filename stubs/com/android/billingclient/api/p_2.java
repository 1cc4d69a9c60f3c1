// Stand-in for Play Billing's getBuyIntentExtraParams call (p_2): the store's answer to a purchase
// request, a Bundle with RESPONSE_CODE and, for a product it sells, the BUY_INTENT.
package com.android.billingclient.api;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;

import java.util.concurrent.Callable;

public final class p_2 implements Callable<Bundle> {

    public final BillingClientImpl a;
    public final int b;
    public final String c;
    public final String d;
    public final BillingFlowParams e;
    public final Bundle f;

    public p_2(BillingClientImpl client, int apiVersion, String sku, String skuType, BillingFlowParams params, Bundle extras) {
        a = client;
        b = apiVersion;
        c = sku;
        d = skuType;
        e = params;
        f = extras;
    }

    @Override
    public Bundle call() throws Exception {
        // Unlike Play Billing, which asks the Play Store service for the buy intent, this stub
        // never contacts a service and ignores the API version (b), the flow params (e) and the
        // extras (f).
        return buyIntent(a, c, d);
    }

    static Bundle buyIntent(BillingClientImpl client, String sku, String skuType) throws Exception {
        Bundle bundle = new Bundle();
        if (BillingClientImpl.listing(sku, skuType) == null) {
            bundle.putInt("RESPONSE_CODE", 4);
            bundle.putString("DEBUG_MESSAGE", "Item " + sku + " is not available for purchase.");
            return bundle;
        }
        synchronized (BillingClientImpl.class) {
            BillingClientImpl.buyingSku = sku;
        }
        Intent purchase = new Intent("com.android.vending.billing.PURCHASE")
                .setPackage("com.android.vending").putExtra("sku", sku).putExtra("skuType", skuType);
        bundle.putInt("RESPONSE_CODE", 0);
        bundle.putParcelable("BUY_INTENT", PendingIntent.getActivity(client.e, 0, purchase, PendingIntent.FLAG_IMMUTABLE));
        return bundle;
    }
}
