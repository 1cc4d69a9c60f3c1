// Stand-in for Play Billing's PurchasesUpdatedListener (m_2): d(result, purchases) after a purchase
// flow or a store broadcast.
package com.android.billingclient.api;

import java.util.List;

public interface m_2 {
    void d(g_2 billingResult, List<Purchase> purchases);
}
