// Stand-in for Play Billing's acknowledge timeout (o_2): answers the listener with a timeout.
package com.android.billingclient.api;

public final class o_2 implements Runnable {

    public final b_2 a;
    public final int b;

    public o_2(b_2 listener, int kind) {
        a = listener;
        b = kind;
    }

    @Override
    public void run() {
        a.a(a0_2.l);
    }
}
