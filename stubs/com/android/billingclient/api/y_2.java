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
        // The stand-in store answers at once (no IPC): every capability up to ProductDetails is
        // supported.
        a.h = true;
        a.k = true;
        a.m = true;
        a.p = true;
        a.q = true;
        a.r = true;
        a.s = true;
        a.u = true;
        a.a = 2;
        b.a(a0_2.a);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        Log.w("BillingClient", "Billing service disconnected.");
        a.g = null;
        a.a = 0;
    }
}
