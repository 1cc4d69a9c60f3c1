// Stand-in for Play Billing's consume timeout (l0_2): answers the listener with a timeout.
package com.android.billingclient.api;

public final class l0_2 implements Runnable {

    public final h_2 a;
    public final i_2 b;

    public l0_2(h_2 params, i_2 listener) {
        a = params;
        b = listener;
    }

    @Override
    public void run() {
        b.a(a0_2.l);
    }
}
