package vip;

import android.util.Log;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.billing.ProductInfo;

/**
 * The premium state: whether the user is VIP, the ids of the owned products (rebuilt by each
 * restore in BillingManager) and the store prices of the plans.
 */
public final class VipManager {

    /** The subscriptions that make a user VIP: weekly, monthly, yearly. */
    public static final List<String> vipProductIds = Collections.unmodifiableList(Arrays.asList(
            "com.calvinia.face.app.weekly", "com.calvinia.face.app.monthly", "com.calvinia.face.app.yearly"));

    public static volatile boolean vip;
    public static final Set<String> ownedProductIds = Collections.synchronizedSet(new HashSet<>());
    /** Formatted store price by product id, filled once the billing client is connected. */
    public static final Map<String, String> prices = Collections.synchronizedMap(new HashMap<>());

    public static boolean isVip() {
        return vip;
    }

    /** The store's price of the product, or defaultPrice while the store has not answered. */
    public static String getPrice(String productId, String defaultPrice) {
        String price = prices.get(productId);
        return price == null || price.isEmpty() ? defaultPrice : price;
    }

    /** Keeps the prices of a product query (BillingManager's connected step). */
    public static void savePrices(List<ProductInfo> products) {
        for (ProductInfo info : products) {
            if (!info.price.isEmpty()) {
                prices.put(info.productId, info.price);
            }
        }
    }

    /** A restore found nothing: nothing is owned and the user is not VIP. */
    public static void onPurchasesCleared() {
        vip = false;
        ownedProductIds.clear();
    }

    /** A restore finished (the new state has been posted as IdHolder(1000)). */
    public static void onPurchasesRestored() {
        Log.i("BillingManager", "purchases restored, vip: " + vip + ", owned: " + ownedProductIds);
    }
}
