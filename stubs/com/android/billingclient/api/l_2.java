// Stand-in for Play Billing's PurchasesResponseListener (l_2): the answer of queryPurchasesAsync.
package com.android.billingclient.api;

import java.util.List;

public interface l_2 {
    void a(g_2 billingResult, List<Purchase> purchases);
}
