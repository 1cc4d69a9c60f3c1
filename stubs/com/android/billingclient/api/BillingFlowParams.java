// Stand-in for Play Billing's BillingFlowParams: what one purchase flow buys. a personalized
// offer flag, b account id, c profile id, d subscription update, e product details, f sku details,
// g personalized-by-developer flag.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

public final class BillingFlowParams {

    public boolean a;
    public String b;
    public String c;
    public SubscriptionUpdateParams d = new SubscriptionUpdateParams();
    public List<ProductDetailsParams> e = new ArrayList<>();
    public ArrayList<SkuDetails> f = new ArrayList<>();
    public boolean g;

    /** The subscription being replaced: old token (a), external transaction id (b), proration mode (c). */
    public static final class SubscriptionUpdateParams {
        public String a;
        public String b;
        public int c;
    }

    public static final class Builder {
        public ArrayList<ProductDetailsParams> a;
        public ArrayList<SkuDetails> b;

        /** Builds the params; exactly one of the two lists must hold items. */
        public BillingFlowParams a() {
            boolean hasDetails = a != null && !a.isEmpty();
            boolean hasSkus = b != null && !b.isEmpty();
            if (!hasDetails && !hasSkus) {
                throw new IllegalArgumentException("Details of the products must be provided.");
            }
            if (hasDetails && hasSkus) {
                throw new IllegalArgumentException("Set SkuDetails or ProductDetailsParams, not both.");
            }
            BillingFlowParams params = new BillingFlowParams();
            if (hasDetails) {
                params.e = new ArrayList<>(a);
            } else {
                params.f = new ArrayList<>(b);
            }
            return params;
        }
    }

    /** One product to buy (a) with the offer token chosen for it (b). */
    public static final class ProductDetailsParams {
        public final ProductDetails a;
        public final String b;

        public ProductDetailsParams(Builder builder) {
            a = builder.a;
            b = builder.b;
        }

        public static final class Builder {
            public ProductDetails a;
            public String b;
        }
    }
}
