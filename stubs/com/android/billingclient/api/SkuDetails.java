// Stand-in for Play Billing's SkuDetails: the store's product JSON (b); a() is the type.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuDetails {

    public final String c;
    public final JSONObject b;

    public SkuDetails(String json) throws JSONException {
        c = json;
        b = new JSONObject(json);
    }

    /** The product type, "subs" or "inapp". */
    public String a() {
        return b.optString("type");
    }
}
