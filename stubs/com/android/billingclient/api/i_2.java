// Stand-in for Play Billing's ConsumeResponseListener (i_2).
package com.android.billingclient.api;

public interface i_2 {
    void a(g_2 billingResult);
}
