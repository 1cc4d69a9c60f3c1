/*
 * Converts either a SkuDetails or a ProductDetails into one set of public fields: productId,
 * price, priceAmountMicros, priceCurrencyCode and freeTrialPeriod. Callers such as PurchaseFlow
 * can then read them without caring which source supplied them. isProductDetails records which
 * constructor ran, and only the matching reference field is set while the other stays null. Any
 * value the constructor does not find keeps its default of "" or 0.
 */
package app.billing;

import androidx.annotation.NonNull;

import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.SkuDetails;

import java.util.ArrayList;
import java.util.List;

public final class ProductInfo {
    public String productId = "";
    public String price = "";
    public long priceAmountMicros;
    public String priceCurrencyCode = "";
    public String freeTrialPeriod = "";
    /**
     * Set once by the constructor; PurchaseFlow uses productDetails when this is true and
     * skuDetails when it is false.
     */
    public final boolean isProductDetails;
    public SkuDetails skuDetails;
    public ProductDetails productDetails;

    /**
     * Copies the productId, price, price_amount_micros, price_currency_code and freeTrialPeriod
     * keys from skuDetails.b into the matching fields.
     */
    public ProductInfo(@NonNull SkuDetails skuDetails) {
        this.isProductDetails = false;
        this.skuDetails = skuDetails;
        productId = skuDetails.b.optString("productId");
        skuDetails.a();
        skuDetails.b.optString("title");
        skuDetails.b.optString("description");
        price = skuDetails.b.optString("price");
        priceAmountMicros = skuDetails.b.optLong("price_amount_micros");
        priceCurrencyCode = skuDetails.b.optString("price_currency_code");
        freeTrialPeriod = skuDetails.b.optString("freeTrialPeriod");
        skuDetails.b.optString("subscriptionPeriod");
        skuDetails.b.optString("introductoryPrice");
        skuDetails.b.optString("introductoryPricePeriod");
        skuDetails.b.optInt("introductoryPriceCycles");
        skuDetails.b.optLong("introductoryPriceAmountMicros");
    }

    public ProductInfo(@NonNull ProductDetails productDetails) {
        this.isProductDetails = true;
        this.productDetails = productDetails;
        productId = productDetails.c;
        // For a one-time product the price comes from a(); when a() returns null, all three price
        // fields keep their defaults.
        if ("inapp".equals(productDetails.d)) {
            ProductDetails.OneTimePurchaseOfferDetails oneTimePurchaseOfferDetails =
                productDetails.a();
            if (oneTimePurchaseOfferDetails != null) {
                price = oneTimePurchaseOfferDetails.a;
                priceAmountMicros = oneTimePurchaseOfferDetails.b;
                priceCurrencyCode = oneTimePurchaseOfferDetails.c;
            }
        } else {
            // For any other type only the first offer in h is read; with h null or empty, price
            // and trial stay "" and priceAmountMicros stays 0.
            if (productDetails.h != null
                && !productDetails.h.isEmpty()) {
                List<ProductDetails.PricingPhase>
                    pricingPhaseList1 =
                    (ArrayList<ProductDetails.PricingPhase>)
                        ((ProductDetails.SubscriptionOfferDetails) productDetails.h.get(0)).b.a;
                // A phase with e == 1 sets the price, and the last such phase wins; a phase with e
                // == 2 and zero micros sets freeTrialPeriod from d. Example: phases (e=2, b=0,
                // d=T) then (e=1, a=P, b=4990000, c=USD) give freeTrialPeriod T, price P,
                // priceAmountMicros 4990000.
                for (ProductDetails.PricingPhase pricingPhase1 : pricingPhaseList1) {
                    if (pricingPhase1.e == 1) {
                        price = pricingPhase1.a;
                        priceAmountMicros = pricingPhase1.b;
                        priceCurrencyCode = pricingPhase1.c;
                    } else if (pricingPhase1.e == 2
                        && pricingPhase1.b == 0L) {
                        freeTrialPeriod = pricingPhase1.d;
                    }
                }
            }
        }
    }
}
