/*
 * Starts a purchase for one product. run() checks the product type and subscription support, then
 * has the shared BillingManager run a QueryProductsTask once connected, passing a callback. The
 * callback takes the first ProductInfo returned, builds BillingFlowParams from its ProductDetails
 * or SkuDetails, and runs a chain of capability checks on the BillingClientImpl. It then fills an
 * extras Bundle for the task handed to l and waits up to five seconds for its Bundle. On success
 * the BUY_INTENT it carries is forwarded to ProxyBillingActivity; each failure is reported through
 * PointUtil.report and passed to i, and a failed lookup calls onPurchaseFail instead.
 */
package app.billing;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.android.billingclient.api.BillingClientImpl;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProxyBillingActivity;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.a0_2;
import com.android.billingclient.api.p_2;
import com.android.billingclient.api.q_2;
import com.google.android.gms.internal.play_billing.zzb;
import com.google.android.gms.internal.play_billing.zzm;
import com.google.android.gms.internal.play_billing.zzz;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import purchase.PurchaseHandler;
import query.QueryProductsTask;
import app.geometry.PointUtil;

/**
 * Each instance makes one purchase attempt for the productId and Activity given at construction.
 */
public final class PurchaseFlow implements Runnable {

    /**
     * Shared BillingManager singleton; the callback reads its billingClient and listener.
     */
    public final BillingManager billingClient = BillingManager.InstanceHolder.instance;
    /**
     * The only constructor fixes this to "subs", so run always takes the subscription path.
     */
    public final String productType;
    public final String productId;
    /**
     * Supplies the launching intent whose PROXY_PACKAGE extra is forwarded, and is the context
     * that starts ProxyBillingActivity.
     */
    public final Activity activity;

    public PurchaseFlow(String productId, Activity activity) {
        this.productType = "subs";
        this.productId = productId;
        this.activity = activity;
    }

    /**
     * Returns without notifying anyone when the type is neither "subs" nor "inapp" (only a warning
     * is logged) or when subscriptions are not supported.
     */
    @Override public void run() {
        if (!"subs".equals(productType)
            && !"inapp".equals(productType)) {
            Log.w("BillingManager", "<<<<<< Invalid ProductType!! >>>>>>");
            return;
        }
        if ("subs".equals(productType) &&
            !billingClient.isSubscriptionsSupported()) {
            return;
        }

        // Capacity 1 because exactly one product id is queried.
        ArrayList<String> productIds = new ArrayList<>(1);
        productIds.add(productId);

        ProductsCallback productsDetailsCallback = new ProductsCallback() {
            @Override
            public void onProductDetailsResult(@NonNull BillingResult billingResult,
                @NonNull ArrayList<ProductInfo> productList) {
                // Only the first product is used. A non-zero billingResult.a or an empty list goes
                // to the else branch, which notifies the listener.
                if (billingResult.a == 0 && !productList.isEmpty()) {
                    final ProductInfo productInfo = productList.get(0);
                    BillingFlowParams.Builder flowParamsBuilder = new BillingFlowParams.Builder();
                    if (productInfo.isProductDetails) {
                        BillingFlowParams.ProductDetailsParams.Builder detailsParamsBuilder =
                            new BillingFlowParams.ProductDetailsParams.Builder();
                        // The value later checked as the offerToken starts from a().d when a() is
                        // non-null. For a "subs" product with offers it is then replaced by the
                        // first offer's a, so that offer is the one purchased.
                        detailsParamsBuilder.a = productInfo.productDetails;
                        if (productInfo.productDetails.a() != null) {
                            detailsParamsBuilder.b = productInfo.productDetails.a().d;
                        }
                        if ("subs".equals(productInfo.productDetails.d)
                            && productInfo.productDetails.h != null
                            && !productInfo.productDetails.h.isEmpty()) {
                            ProductDetails details = productInfo.productDetails;
                            detailsParamsBuilder.b =
                                ((ProductDetails.SubscriptionOfferDetails) details.h.get(0)).a;
                        }
                        // Both values are passed to zzm.zzc with messages naming them as required.
                        // A "subs" product with no offers and a null a() reaches the second check
                        // with b never assigned.
                        zzm.zzc(detailsParamsBuilder.a,
                            "ProductDetails is required for constructing ProductDetailsParams.");
                        zzm.zzc(detailsParamsBuilder.b,
                            "offerToken is required for constructing ProductDetailsParams.");
                        final List<BillingFlowParams.ProductDetailsParams> productDetailsParamsList =
                            Collections.singletonList(
                                new BillingFlowParams.ProductDetailsParams(detailsParamsBuilder));
                        // The singleton list is copied into an ArrayList before being stored in
                        // flowParamsBuilder.a.
                        flowParamsBuilder.a = new ArrayList<>(productDetailsParamsList);
                        flowParamsBuilder.a();
                    } else {
                        // On the SkuDetails path the single SkuDetails goes into
                        // flowParamsBuilder.b instead.
                        ArrayList<SkuDetails> skuDetailsParamsList = new ArrayList<>();
                        skuDetailsParamsList.add(productInfo.skuDetails);
                        flowParamsBuilder.b = skuDetailsParamsList;
                        flowParamsBuilder.a();
                    }


                    // This local shadows the BillingManager field: it is the BillingClientImpl
                    // held by that manager, and every flag read below (g(), h, k, r, s and so on)
                    // comes from it.
                    BillingClientImpl billingClient = PurchaseFlow.this.billingClient.billingClient;
                    BillingFlowParams params = flowParamsBuilder.a();

                    // When g() is false the flow stops before any further check, reporting a0_2.k
                    // under code 2 and passing it to i.
                    if (!billingClient.g()) {
                        BillingResult errorResult = a0_2.k;
                        PointUtil.report(2, 2, errorResult);
                        billingClient.i(errorResult);
                    } else {
                        // The SKU list is copied, while params.e is used as is; zzz.zza is then
                        // called on each list with null as its second argument.
                        List<SkuDetails> skuList = new ArrayList<>();
                        skuList.addAll(params.f);
                        List<BillingFlowParams.ProductDetailsParams> productDetailsList = params.e;
                        SkuDetails skuDetails = (SkuDetails) zzz.zza(skuList, null);
                        BillingFlowParams.ProductDetailsParams productDetails =
                            (BillingFlowParams.ProductDetailsParams) zzz.zza(productDetailsList, null);
                        String sku;
                        String skuType;
                        // sku and skuType come from the SkuDetails when there is one, and
                        // otherwise from the ProductDetails' c and d. ProductInfo reads those same
                        // fields as productId and type.
                        if (skuDetails != null) {
                            sku = skuDetails.b.optString("productId");
                            skuType = skuDetails.a();
                        } else {
                            ProductDetails k = productDetails.a;
                            sku = k.c;
                            skuType = k.d;
                        }

                        // The capability checks run in order: subscriptions (h), extra params (k),
                        // multi-item (r), then ProductDetails support (s). The first one that
                        // fails reports its own code (9, 18, 19 or 20), passes its a0_2 result to
                        // i and ends the flow.
                        if (skuType.equals("subs")
                            && !billingClient.h) {
                            zzb.zzj("BillingClient",
                                "Current client doesn't support subscriptions.");
                            BillingResult l = a0_2.m;
                            PointUtil.report(9, 2, l);
                            billingClient.i(l);
                        } else {
                            boolean hasExtraParams = params.b != null
                                || params.c != null
                                || (params.d.b != null || params.d.c != 0)
                                || params.a
                                || params.g;
                            if (hasExtraParams
                                && !billingClient.k) {
                                zzb.zzj("BillingClient",
                                    "Current client doesn't support extra params for buy intent.");
                                BillingResult l = a0_2.g;
                                PointUtil.report(18, 2, l);
                                billingClient.i(l);
                            } else if (skuList.size() > 1
                                && !billingClient.r) {
                                zzb.zzj("BillingClient",
                                    "Current client doesn't support multi-item purchases.");
                                BillingResult l = a0_2.q;
                                PointUtil.report(19, 2, l);
                                billingClient.i(l);
                            } else if (!productDetailsList.isEmpty()
                                && !billingClient.s) {
                                zzb.zzj("BillingClient",
                                    "Current client doesn't support purchases with ProductDetails.");
                                BillingResult l = a0_2.s;
                                PointUtil.report(20, 2, l);
                                billingClient.i(l);
                            } else {
                                // k picks the launch task: p_2, which receives the full params and
                                // an extras Bundle, or q_2, which receives only sku and skuType.
                                boolean shouldUseNewBillingFlow =
                                    billingClient.k;
                                Future future;
                                if (shouldUseNewBillingFlow) {
                                    // Each optional extra is added only when its value is
                                    // non-empty or non-zero, so an unset option leaves no key in
                                    // the Bundle.
                                    Bundle extraParams = new Bundle();
                                    extraParams.putString("playBillingLibraryVersion",
                                        billingClient.b);
                                    int prorationMode = params.d.c;
                                    if (prorationMode != 0) {
                                        extraParams.putInt("prorationMode", prorationMode);
                                    }

                                    if (!TextUtils.isEmpty(params.b)) {
                                        extraParams.putString("accountId", params.b);
                                    }
                                    if (!TextUtils.isEmpty(params.c)) {
                                        extraParams.putString("obfuscatedProfileId", params.c);
                                    }

                                    if (params.g) {
                                        extraParams.putBoolean("isOfferPersonalizedByDeveloper",
                                            true);
                                    }
                                    if (!TextUtils.isEmpty(null)) {
                                        extraParams.putStringArrayList("skusToReplace",
                                            new ArrayList<>(
                                                Arrays.asList(new String[]{null})));
                                    }
                                    if (!TextUtils.isEmpty(params.d.a)) {
                                        extraParams.putString("oldSkuPurchaseToken",
                                            params.d.a);
                                    }
                                    if (!TextUtils.isEmpty(null)) {
                                        extraParams.putString("oldSkuPurchaseId", null);
                                    }
                                    if (!TextUtils.isEmpty(params.d.b)) {
                                        extraParams.putString("originalExternalTransactionId",
                                            params.d.b);
                                    }
                                    if (!TextUtils.isEmpty(null)) {
                                        extraParams.putString("paymentsPurchaseParams", null);
                                    }

                                    // Each pending-purchase flag needs both of its client
                                    // booleans: m and v for one-time items, u and w for
                                    // subscriptions.
                                    if (billingClient.m && billingClient.v) {
                                        extraParams.putBoolean("enablePendingPurchases", true);
                                    }
                                    if (billingClient.u && billingClient.w) {
                                        extraParams.putBoolean(
                                            "enablePendingPurchaseForSubscriptions", true);
                                    }
                                    if (billingClient.x) {
                                        extraParams.putBoolean("enableAlternativeBilling", true);
                                    }

                                    // On the SkuDetails path, offerTokens, offerIds, types and
                                    // serializedDocids get one entry per SkuDetails, empty values
                                    // included, so their indices line up. Each list is put only if
                                    // at least one entry is non-empty; for example, offer_id
                                    // values "" and "X" put ["", "X"].
                                    if (!skuList.isEmpty()) {
                                        ArrayList<String> skuDetailsTokens = new ArrayList<>();
                                        ArrayList<String> offerIds = new ArrayList<>();
                                        ArrayList<String> offerTokens = new ArrayList<>();
                                        ArrayList<Integer> types = new ArrayList<>();
                                        ArrayList<String> serializedDocids = new ArrayList<>();

                                        boolean dealTokenExits = false;
                                        boolean idExits = false;
                                        int typeCount = 0;
                                        boolean docIdExits = false;

                                        for (SkuDetails details : skuList) {
                                            if (!details.b.optString("skuDetailsToken").isEmpty()) {
                                                skuDetailsTokens.add(
                                                    details.b.optString("skuDetailsToken"));
                                            }
                                            String optString =
                                                details.b.optString("offerIdToken");
                                            // Falls back to the "offer_id_token" key when
                                            // "offerIdToken" is empty.
                                            if (optString.isEmpty()) {
                                                optString =
                                                    details.b.optString("offer_id_token");
                                            }
                                            String optString2 = details.b.optString("offer_id");
                                            int optInt = details.b.optInt("offer_type");
                                            String optString3 =
                                                details.b.optString("serializedDocid");
                                            offerTokens.add(optString);
                                            dealTokenExits |= !TextUtils.isEmpty(optString);
                                            offerIds.add(optString2);
                                            idExits |= !TextUtils.isEmpty(optString2);
                                            types.add(optInt);
                                            // typeCount acts as a flag: it becomes 1 as soon as
                                            // any offer_type is non-zero and stays 1.
                                            typeCount |= optInt != 0 ? 1 : 0;
                                            serializedDocids.add(optString3);
                                            docIdExits |= !TextUtils.isEmpty(optString3);
                                        }
                                        if (!skuDetailsTokens.isEmpty()) {
                                            extraParams.putStringArrayList(
                                                "skuDetailsTokens", skuDetailsTokens);
                                        }
                                        if (dealTokenExits) {
                                            extraParams.putStringArrayList("SKU_OFFER_ID_TOKEN_LIST",
                                                offerTokens);
                                        }
                                        if (idExits) {
                                            extraParams.putStringArrayList("SKU_OFFER_ID_LIST",
                                                offerIds);
                                        }
                                        if (typeCount != 0) {
                                            extraParams.putIntegerArrayList("SKU_OFFER_TYPE_LIST",
                                                types);
                                        }
                                        if (docIdExits) {
                                            extraParams.putStringArrayList(
                                                "SKU_SERIALIZED_DOCID_LIST", serializedDocids);
                                        }

                                        // The first SKU is the main item and only the rest are
                                        // listed as additional. For example, three SKUs give two
                                        // entries, taken from indices 1 and 2.
                                        if (skuList.size() > 1) {
                                            ArrayList<String> additionalSkuNames =
                                                new ArrayList<>(skuList.size() - 1);
                                            ArrayList<String> additionalSkuTypes =
                                                new ArrayList<>(skuList.size() - 1);
                                            for (int i = 1; i < skuList.size(); i++) {
                                                additionalSkuNames.add(
                                                    skuList.get(i).b.optString("productId"));
                                                additionalSkuTypes.add(skuList.get(i).a());
                                            }
                                            extraParams.putStringArrayList(
                                                "additionalSkus", additionalSkuNames);
                                            extraParams.putStringArrayList(
                                                "additionalSkuTypes", additionalSkuTypes);
                                        }
                                    } else {
                                        // Capacity is the product count minus one, because index 0
                                        // is never added. With a single product both lists stay
                                        // empty and the additional keys are skipped.
                                        ArrayList<String> additionalSkuNames =
                                            new ArrayList<>(
                                                productDetailsList.size()
                                                    - 1);
                                        ArrayList<String> additionalSkuTypes =
                                            new ArrayList<>(
                                                productDetailsList.size()
                                                    - 1);

                                        ArrayList<String> skuDetailsTokens = new ArrayList<>();
                                        ArrayList<String> offerTokens = new ArrayList<>();
                                        ArrayList<String> serializedDocids = new ArrayList<>();
                                        for (int i = 0; i < productDetailsList.size(); i++) {
                                            BillingFlowParams.ProductDetailsParams detailsParams =
                                                productDetailsList.get(i);
                                            ProductDetails product =
                                                detailsParams.a;
                                            // Here offer tokens are added for every product,
                                            // including index 0. Details tokens and serialized
                                            // docids are added only when non-empty, so those two
                                            // lists need not line up with the products.
                                            if (!product.f.isEmpty()) {
                                                skuDetailsTokens.add(product.f);
                                            }
                                            offerTokens.add(detailsParams.b);
                                            String optString3 = product.g;
                                            if (!TextUtils.isEmpty(optString3)) {
                                                serializedDocids.add(optString3);
                                            }
                                            if (i > 0) {
                                                additionalSkuNames.add(productDetailsList.get(
                                                    i).a.c);
                                                additionalSkuTypes.add(productDetailsList.get(
                                                    i).a.d);
                                            }
                                        }
                                        // This path always puts SKU_OFFER_ID_TOKEN_LIST, so the
                                        // check below then depends only on p.
                                        extraParams.putStringArrayList("SKU_OFFER_ID_TOKEN_LIST",
                                            offerTokens);
                                        if (!skuDetailsTokens.isEmpty()) {
                                            extraParams.putStringArrayList("skuDetailsTokens",
                                                skuDetailsTokens);
                                        }
                                        if (!serializedDocids.isEmpty()) {
                                            extraParams.putStringArrayList(
                                                "SKU_SERIALIZED_DOCID_LIST", serializedDocids);
                                        }
                                        if (!additionalSkuNames.isEmpty()) {
                                            extraParams.putStringArrayList(
                                                "additionalSkus", additionalSkuNames);
                                            extraParams.putStringArrayList(
                                                "additionalSkuTypes", additionalSkuTypes);
                                        }
                                    }

                                    // When offer tokens are present and p is false, the callback
                                    // reports code 21, passes a0_2.r to i and returns without
                                    // launching.
                                    if (extraParams.containsKey("SKU_OFFER_ID_TOKEN_LIST")
                                        && !billingClient.p) {
                                        BillingResult l = a0_2.r;
                                        PointUtil.report(21, 2, l);
                                        billingClient.i(l);
                                        return;
                                    }

                                    // 处理package信息，加入到Extra中
                                    boolean skuPackageExists = false;
                                    // The package name comes from the SkuDetails first and from
                                    // the ProductDetails' b otherwise. skuPackageExists feeds the
                                    // choice of the value passed to p_2 below.
                                    if (skuDetails != null && !TextUtils.isEmpty(
                                        skuDetails.b.optString(
                                            "packageName"))) {
                                        extraParams.putString("skuPackageName",
                                            skuDetails.b.optString("packageName"));
                                        skuPackageExists = true;
                                    } else if (productDetails != null && !TextUtils.isEmpty(
                                        productDetails.a.b.optString("packageName"))) {
                                        extraParams.putString("skuPackageName",
                                            productDetails.a.b.optString("packageName"));
                                        skuPackageExists = true;
                                    }

                                    if (!TextUtils.isEmpty(null)) {
                                        extraParams.putString("accountName", null);
                                    }

                                    // The PROXY_PACKAGE extra of the launching intent is forwarded
                                    // along with that package's versionName, looked up through
                                    // billingClient.e's PackageManager. If the package cannot be
                                    // found the version becomes "package not found"; a null intent
                                    // is only logged.
                                    Intent intent = activity.getIntent();
                                    if (intent == null) {
                                        zzb.zzj("BillingClient",
                                            "Activity's intent is null.");
                                    } else if (!TextUtils.isEmpty(
                                        intent.getStringExtra("PROXY_PACKAGE"))) {
                                        final String stringExtra =
                                            intent.getStringExtra("PROXY_PACKAGE");
                                        extraParams.putString("proxyPackage", stringExtra);

                                        try {
                                            extraParams.putString("proxyPackageVersion",
                                                billingClient.e
                                                    .getPackageManager()
                                                    .getPackageInfo(stringExtra, 0).versionName);
                                        } catch (PackageManager.NameNotFoundException e) {
                                            extraParams.putString("proxyPackageVersion",
                                                "package not found");
                                        }
                                    }

                                    // The first matching rule wins: s with ProductDetails gives
                                    // 17, q with a package name gives 15, m gives 9, and anything
                                    // else gives 6.
                                    final int billingFlowInAppMessageResponseCode;
                                    if (billingClient.s && !productDetailsList.isEmpty()) {
                                        billingFlowInAppMessageResponseCode = 17;
                                    } else if (billingClient.q
                                        && skuPackageExists) {
                                        billingFlowInAppMessageResponseCode = 15;
                                    } else if (billingClient.m) {
                                        billingFlowInAppMessageResponseCode = 9;
                                    } else {
                                        billingFlowInAppMessageResponseCode = 6;
                                    }
                                    // The p_2 task goes to l together with 5000L, null and
                                    // billingClient.c; the Future it returns is expected to yield
                                    // a Bundle.
                                    future = billingClient.l(new p_2(billingClient,
                                        billingFlowInAppMessageResponseCode, sku, skuType, params,
                                        extraParams), 5000L, null, billingClient.c);
                                } else {
                                    future = billingClient.l(
                                        new q_2(billingClient, sku, skuType),
                                        5000L, null, billingClient.c);
                                }

                                // Waits at most 5000 ms for the result Bundle and reads its
                                // response code and debug message through zzb. A non-zero code is
                                // copied into a new BillingResult, reported under code 3 and
                                // passed to i.
                                try {
                                    final Bundle launchBillingFlowResult =
                                        (Bundle) future.get(5000L, TimeUnit.MILLISECONDS);
                                    int responseCode = zzb.zzb(launchBillingFlowResult,
                                        "BillingClient");
                                    String debugMessage = zzb.zzf(launchBillingFlowResult,
                                        "BillingClient");
                                    if (responseCode != 0) {
                                        zzb.zzj("BillingClient",
                                            "Unable to buy item, Error response code: "
                                                + responseCode);
                                        final BillingResult errorResult = new BillingResult();
                                        errorResult.a = responseCode;
                                        errorResult.b = debugMessage;
                                        PointUtil.report(3, 2, errorResult);
                                        billingClient.i(errorResult);
                                        return;
                                    }

                                    // On code 0 the BUY_INTENT PendingIntent from the result is
                                    // wrapped in an Intent for ProxyBillingActivity, started from
                                    // the given Activity; nothing here waits for the purchase
                                    // outcome.
                                    final Intent intent = new Intent(activity,
                                        ProxyBillingActivity.class);
                                    PendingIntent pendingIntent = launchBillingFlowResult.getParcelable(
                                        "BUY_INTENT");
                                    intent.putExtra("BUY_INTENT", pendingIntent);
                                    activity.startActivity(intent);
                                } catch (TimeoutException | CancellationException e) {
                                    zzb.zzk("BillingClient",
                                        "Time out while launching billing flow. Try to reconnect",
                                        e);
                                    BillingResult errorResult = a0_2.l;
                                    PointUtil.report(4, 2, errorResult);
                                    billingClient.i(errorResult);
                                    return;
                                } catch (Exception e) {
                                    zzb.zzk("BillingClient",
                                        "Exception while launching billing flow. Try to reconnect",
                                        e);
                                    BillingResult errorResult = a0_2.k;
                                    PointUtil.report(5, 2, errorResult);
                                    billingClient.i(errorResult);
                                    return;
                                }
                                BillingResult okResult = a0_2.a;
                            }
                        }
                    }
                } else {
                    // The outer field is in scope here, so listener is read from the
                    // BillingManager. When it is set, it is cast to PurchaseHandler and told the
                    // purchase failed, with productId, productType and false.
                    BillingManager.PurchaseListener listener = billingClient.listener;
                    if (listener != null) {
                        ((PurchaseHandler) listener).onPurchaseFail(productId, productType, false);
                    }
                }
            }
        };

        // Queues a QueryProductsTask for the single id on the BillingManager; the callback above
        // runs with that query's result.
        billingClient.runWhenConnected(new QueryProductsTask(billingClient, productType, productIds, productsDetailsCallback, 1));
    }

}
