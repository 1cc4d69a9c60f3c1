// Stand-in for Play Billing's service connection (y_2): once the store service is bound it sets up
// the client (capabilities, state 2 = connected) and answers the setup listener.
package com.android.billingclient.api;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

public final class y_2 implements ServiceConnection {

    public final BillingClientImpl a;
    public final e_2 b;

    public y_2(BillingClientImpl client, e_2 listener) {
        a = client;
        b = listener;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        Log.i("BillingClient", "Billing service connected.");
        if (a.l(() -> {
            // The store answers every capability of API level 17 (ProductDetails) as supported.
            a.h = true;
            a.k = true;
            a.m = true;
            a.p = true;
            a.q = true;
            a.r = true;
            a.s = true;
            a.u = true;
            a.a = 2;
            a.c.post(() -> b.a(a0_2.a));
            return null;
        }, 30000L, () -> {
            a.a = 0;
            a.g = null;
            b.a(a0_2.l);
        }, a.h()) == null) {
            b.a(a.j());
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        Log.w("BillingClient", "Billing service disconnected.");
        a.g = null;
        a.a = 0;
    }
}
