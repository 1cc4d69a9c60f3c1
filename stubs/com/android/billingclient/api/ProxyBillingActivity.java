// Stand-in for Play Billing's ProxyBillingActivity: the screen the purchase flow starts with the
// store's BUY_INTENT. The stand-in store takes no payment: it answers the purchase of the product
// on the buy intent as not paid (code 6), unless a test's own call put a purchase of it in the
// store (then code 0 with that purchase). The answer goes out as the store's PURCHASES_UPDATED
// broadcast to the app, and the screen closes.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import java.util.ArrayList;

public class ProxyBillingActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Parcelable buyIntent = getIntent().getParcelableExtra("BUY_INTENT");
        Intent update = new Intent("com.android.vending.billing.PURCHASES_UPDATED").setPackage(getPackageName());
        Purchase paid;
        synchronized (BillingClientImpl.class) {
            paid = buyIntent == null ? null : BillingClientImpl.ownedPurchaseOf(BillingClientImpl.buyingSku);
        }
        if (buyIntent == null) {
            update.putExtra("RESPONSE_CODE", 6);
            update.putExtra("DEBUG_MESSAGE", "An internal error occurred: no buy intent.");
        } else if (paid == null) {
            update.putExtra("RESPONSE_CODE", 6);
            update.putExtra("DEBUG_MESSAGE", "Payment not made: the stand-in store takes no payment.");
        } else {
            ArrayList<String> data = new ArrayList<>();
            ArrayList<String> signatures = new ArrayList<>();
            data.add(paid.a);
            signatures.add(paid.b);
            update.putExtra("RESPONSE_CODE", 0);
            update.putStringArrayListExtra("INAPP_PURCHASE_DATA_LIST", data);
            update.putStringArrayListExtra("INAPP_DATA_SIGNATURE_LIST", signatures);
        }
        sendBroadcast(update);
        finish();
    }
}
