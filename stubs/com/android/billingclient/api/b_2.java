// Stand-in for Play Billing's AcknowledgePurchaseResponseListener (b_2).
package com.android.billingclient.api;

public interface b_2 {
    void a(g_2 billingResult);
}
