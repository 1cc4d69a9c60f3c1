// Stand-in for Play Billing's ProductDetailsResponseListener: the answer of a product query.
package com.android.billingclient.api;

import java.util.ArrayList;

public interface ProductDetailsResponseListener {
    void onProductDetailsResponse(g_2 billingResult, ArrayList<k_2> productDetailsList);
}
