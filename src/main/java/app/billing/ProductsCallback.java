/*
 * A single callback that receives the lookup's BillingResult and the ProductInfo list;
 * PurchaseFlow's implementation reads only the first entry.
 */
package app.billing;

import androidx.annotation.NonNull;

import com.android.billingclient.api.BillingResult;

import java.util.ArrayList;

public interface ProductsCallback {
    void onProductDetailsResult(@NonNull BillingResult billingResult,
        @NonNull ArrayList<ProductInfo> productList);
}
