// Stand-in for Play Billing's ProductDetails under its obfuscated name k_2 (what product queries
// hand out).
package com.android.billingclient.api;

import org.json.JSONException;

public final class k_2 extends ProductDetails {

    public k_2(String json) throws JSONException {
        super(json);
    }
}
