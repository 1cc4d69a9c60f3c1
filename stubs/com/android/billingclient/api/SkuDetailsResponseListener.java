// Stand-in for Play Billing's SkuDetailsResponseListener: the answer of a SkuDetails query.
package com.android.billingclient.api;

import java.util.ArrayList;

public interface SkuDetailsResponseListener {
    void onSkuDetailsResponse(g_2 billingResult, ArrayList<SkuDetails> skuDetailsList);
}
