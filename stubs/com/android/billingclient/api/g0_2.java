// Stand-in for Play Billing's broadcast manager (g0_2): the context (a) and the purchases-updated
// receiver (b) that carries the app's PurchasesUpdatedListener.
package com.android.billingclient.api;

import android.content.Context;

public final class g0_2 {

    public final Context a;
    public final f0_2 b;

    public g0_2(Context context, m_2 listener) {
        a = context;
        b = new f0_2(this, listener);
    }
}
