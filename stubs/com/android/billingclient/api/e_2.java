// Stand-in for Play Billing's BillingClientStateListener (e_2): a(result) when setup finishes.
package com.android.billingclient.api;

public interface e_2 {
    void a(g_2 billingResult);
}
