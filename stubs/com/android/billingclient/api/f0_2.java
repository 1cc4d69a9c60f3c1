// Stand-in for Play Billing's purchases-updated receiver (f0_2): turns the store's
// PURCHASES_UPDATED broadcast into PurchasesUpdatedListener.d(result, purchases). b says whether
// it is registered, c is its owner.
package com.android.billingclient.api;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.internal.play_billing.zzb;

import java.util.ArrayList;
import java.util.List;

public final class f0_2 extends BroadcastReceiver {

    public final m_2 a;
    public boolean b;
    public final g0_2 c;

    public f0_2(g0_2 owner, m_2 listener) {
        c = owner;
        a = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!"com.android.vending.billing.PURCHASES_UPDATED".equals(intent.getAction())) {
            return;
        }
        Bundle extras = intent.getExtras();
        g_2 result = new g_2(zzb.zzb(extras, "BillingBroadcastManager"), zzb.zzf(extras, "BillingBroadcastManager"));
        List<Purchase> purchases = new ArrayList<>();
        if (extras != null) {
            ArrayList<String> data = extras.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
            ArrayList<String> signatures = extras.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
            for (int i = 0; data != null && i < data.size(); i++) {
                try {
                    purchases.add(new Purchase(data.get(i), signatures != null && i < signatures.size() ? signatures.get(i) : ""));
                } catch (Exception ex) {
                    Log.w("BillingBroadcastManager", "Got an exception trying to decode the purchase!", ex);
                }
            }
        }
        if (a != null) {
            a.d(result, purchases.isEmpty() ? null : purchases);
        }
    }
}
