package query;

import android.util.Log;

import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.k_2;

import java.util.ArrayList;
import java.util.List;

import app.billing.BillingManager;
import app.billing.ProductInfo;
import app.billing.ProductsCallback;

/**
 * Asks the store for the details of the given products of one type and hands them to the callback
 * as ProductInfo, through ProductDetails where the client supports them, else through SkuDetails.
 * Run it connected (BillingManager.runWhenConnected). requestCode only tags the log.
 */
public final class QueryProductsTask implements Runnable {

    public final BillingManager manager;
    public final String productType;
    public final List<String> productIds;
    public final ProductsCallback callback;
    public final int requestCode;

    public QueryProductsTask(BillingManager manager, String productType, List<String> productIds,
                             ProductsCallback callback, int requestCode) {
        this.manager = manager;
        this.productType = productType;
        this.productIds = productIds;
        this.callback = callback;
        this.requestCode = requestCode;
    }

    @Override
    public void run() {
        com.android.billingclient.api.d_2 client = manager.billingClient;
        if (manager.isProductDetailsSupported()) {
            client.queryProductDetailsAsync(productType, productIds, (result, details) -> {
                ArrayList<ProductInfo> products = new ArrayList<>();
                for (k_2 detail : details) {
                    products.add(new ProductInfo(detail));
                }
                log(result.a, products.size());
                callback.onProductDetailsResult(result, products);
            });
        } else {
            client.querySkuDetailsAsync(productType, productIds, (result, details) -> {
                ArrayList<ProductInfo> products = new ArrayList<>();
                for (SkuDetails detail : details) {
                    products.add(new ProductInfo(detail));
                }
                log(result.a, products.size());
                callback.onProductDetailsResult(result, products);
            });
        }
    }

    private void log(int responseCode, int count) {
        Log.i("BillingManager", "product query " + requestCode + " (" + productType + "): code " + responseCode + ", " + count + " products");
    }
}
