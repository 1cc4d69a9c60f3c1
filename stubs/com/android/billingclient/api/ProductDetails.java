// Stand-in for Play Billing's ProductDetails: parsed from the store's product JSON (b) into the
// product id (c), type (d), token (f), serialized doc id (g), subscription offers (h) and the
// one-time offer (a()).
package com.android.billingclient.api;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class ProductDetails {

    public final String i;
    public final JSONObject b;
    public final String c;
    public final String d;
    public final String f;
    public final String g;
    public final List<SubscriptionOfferDetails> h;
    private final OneTimePurchaseOfferDetails oneTime;

    public ProductDetails(String json) throws JSONException {
        i = json;
        b = new JSONObject(json);
        c = b.optString("productId");
        d = b.optString("type");
        f = b.optString("skuDetailsToken");
        g = b.optString("serializedDocid");
        JSONArray offers = b.optJSONArray("subscriptionOfferDetails");
        if (offers != null) {
            h = new ArrayList<>();
            for (int k = 0; k < offers.length(); k++) {
                h.add(new SubscriptionOfferDetails(offers.getJSONObject(k)));
            }
        } else {
            h = "subs".equals(d) ? new ArrayList<>() : null;
        }
        JSONObject offer = b.optJSONObject("oneTimePurchaseOfferDetails");
        oneTime = offer == null ? null : new OneTimePurchaseOfferDetails(offer);
    }

    /** The one-time offer of an "inapp" product, or null. */
    public OneTimePurchaseOfferDetails a() {
        return oneTime;
    }

    /** Price of a one-time product: formatted price, micros, currency, offer token. */
    public static final class OneTimePurchaseOfferDetails {
        public final String a;
        public final long b;
        public final String c;
        public final String d;

        OneTimePurchaseOfferDetails(JSONObject json) {
            a = json.optString("formattedPrice");
            b = json.optLong("priceAmountMicros");
            c = json.optString("priceCurrencyCode");
            d = json.optString("offerIdToken");
        }
    }

    /** One offer of a subscription: its offer token (a) and pricing phases (b). */
    public static final class SubscriptionOfferDetails {
        public final String a;
        public final PricingPhases b;

        SubscriptionOfferDetails(JSONObject json) throws JSONException {
            a = json.optString("offerIdToken");
            b = new PricingPhases(json.optJSONArray("pricingPhases"));
        }
    }

    /** The phases of an offer, in order. */
    public static final class PricingPhases {
        public final ArrayList<PricingPhase> a = new ArrayList<>();

        PricingPhases(JSONArray phases) throws JSONException {
            if (phases != null) {
                for (int k = 0; k < phases.length(); k++) {
                    a.add(new PricingPhase(phases.getJSONObject(k)));
                }
            }
        }
    }

    /**
     * One phase: formatted price, micros, currency, ISO-8601 period, recurrence mode
     * (1 infinite, 2 finite, 3 non-recurring).
     */
    public static final class PricingPhase {
        public final String a;
        public final long b;
        public final String c;
        public final String d;
        public final int e;

        PricingPhase(JSONObject json) {
            a = json.optString("formattedPrice");
            b = json.optLong("priceAmountMicros");
            c = json.optString("priceCurrencyCode");
            d = json.optString("billingPeriod");
            e = json.optInt("recurrenceMode");
        }
    }
}
