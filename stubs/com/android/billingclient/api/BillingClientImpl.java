// Stand-in for Play Billing's BillingClientImpl (com.android.billingclient:billing, not served
// here), with the fields and short methods the app's BillingManager and PurchaseFlow reach into,
// together with the Play Store side it talks to: the app's store listing (three subscriptions with
// prices) and the purchases the store holds. The store takes no payment: no purchase is owned and
// every purchase flow ends unpaid, unless a test's own call (addOwnedPurchase) puts a purchase
// there.
package com.android.billingclient.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class BillingClientImpl {

    /** Connection state: 0 disconnected, 1 connecting, 2 connected, 3 closed. */
    public volatile int a;
    /** Library version sent to the store. */
    public final String b = "6.0.1";
    /** Handler of the main thread, where listeners are answered. */
    public final Handler c = new Handler(Looper.getMainLooper());
    /** The purchases-updated receiver and its owner. */
    public final g0_2 d;
    public final Context e;
    /** The store service connection while bound. */
    public y_2 g;
    /** Store capabilities, set when the connection is set up: subscriptions (h), extra params (k),
     * acknowledge and pending purchases (m), offer tokens (p), package names (q), multi-item (r),
     * ProductDetails (s), pending subscriptions (u); the client's own options v, w, x. */
    public boolean h, k, m, p, q, r, s, u, v, w, x;

    private final ExecutorService executor = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "PlayBillingLibrary");
        thread.setDaemon(true);
        return thread;
    });

    public BillingClientImpl(Context context, m_2 listener, boolean enablePendingPurchases) {
        Context app = context.getApplicationContext();
        e = app != null ? app : context;
        d = new g0_2(e, listener);
        v = enablePendingPurchases;
    }

    /** isReady. */
    public final boolean g() {
        return a == 2 && g != null;
    }

    /** isFeatureSupported: "subscriptions", "fff" (ProductDetails); others are not supported. */
    public final g_2 f(String feature) {
        if (!g()) {
            return a0_2.k;
        }
        if ("subscriptions".equals(feature)) {
            return h ? a0_2.a : a0_2.m;
        }
        if ("fff".equals(feature)) {
            return s ? a0_2.a : a0_2.s;
        }
        return new g_2(-2, "Unknown feature " + feature);
    }

    /** queryPurchasesAsync: the purchases of this type the store holds (none unless a test put one). */
    public final void m(String productType, l_2 listener) {
        if (!g()) {
            listener.a(a0_2.k, new ArrayList<>());
            return;
        }
        List<Purchase> owned = ownedPurchases(productType);
        c.post(() -> listener.a(a0_2.a, owned));
    }

    /** Product details of the given ids and type from the store listing, in the order asked. */
    public final void queryProductDetailsAsync(String productType, List<String> productIds,
                                               ProductDetailsResponseListener listener) {
        if (!g()) {
            listener.onProductDetailsResponse(a0_2.k, new ArrayList<>());
            return;
        }
        ArrayList<k_2> found = new ArrayList<>();
        try {
            for (String id : productIds) {
                JSONObject json = listing(id, productType);
                if (json != null) {
                    found.add(new k_2(json.toString()));
                }
            }
        } catch (JSONException ex) {
            c.post(() -> listener.onProductDetailsResponse(new g_2(6, ex.toString()), new ArrayList<>()));
            return;
        }
        c.post(() -> listener.onProductDetailsResponse(a0_2.a, found));
    }

    /** The older SkuDetails form of the same query. */
    public final void querySkuDetailsAsync(String skuType, List<String> skus, SkuDetailsResponseListener listener) {
        if (!g()) {
            listener.onSkuDetailsResponse(a0_2.k, new ArrayList<>());
            return;
        }
        ArrayList<SkuDetails> found = new ArrayList<>();
        try {
            for (String id : skus) {
                JSONObject json = listing(id, skuType);
                if (json != null) {
                    found.add(new SkuDetails(json.toString()));
                }
            }
        } catch (JSONException ex) {
            c.post(() -> listener.onSkuDetailsResponse(new g_2(6, ex.toString()), new ArrayList<>()));
            return;
        }
        c.post(() -> listener.onSkuDetailsResponse(a0_2.a, found));
    }

    /**
     * Runs the call on the client's worker; if it has not finished after the timeout, it is
     * cancelled and onTimeout runs on the handler. Null when the work cannot be scheduled.
     */
    public final <T> Future<T> l(Callable<T> call, long timeoutMs, Runnable onTimeout, Handler handler) {
        try {
            Future<T> future = executor.submit(call);
            handler.postDelayed(() -> {
                if (!future.isDone() && !future.isCancelled()) {
                    future.cancel(true);
                    Log.w("BillingClient", "Async task is taking too long, cancel it!");
                    if (onTimeout != null) {
                        onTimeout.run();
                    }
                }
            }, (long) (timeoutMs * 0.95d));
            return future;
        } catch (Exception ex) {
            Log.w("BillingClient", "Async task throws exception!", ex);
            return null;
        }
    }

    /** The handler of the calling thread's looper, else the main one. */
    public final Handler h() {
        return Looper.myLooper() == null ? c : new Handler(Looper.myLooper());
    }

    /** The result for work that could not run: disconnected, or a service error while connected. */
    public final g_2 j() {
        return (a == 0 || a == 3) ? a0_2.k : new g_2(6, "Service error.");
    }

    /** Reports a purchase-flow result to the purchases-updated listener on the main thread. */
    public final void i(BillingResult result) {
        g_2 answer = result instanceof g_2 ? (g_2) result : new g_2(result.a, result.b);
        c.post(() -> d.b.a.d(answer, null));
    }

    // ---- the Play Store side ----

    /** The app's products in the store listing: id, price in micros, billing period, trial. */
    private static final Object[][] LISTING = {
            {"com.calvinia.face.app.weekly", 3490000L, "P1W", null},
            {"com.calvinia.face.app.monthly", 6990000L, "P1M", null},
            {"com.calvinia.face.app.yearly", 19990000L, "P1Y", "P3D"},
    };

    private static final List<Object[]> OWNED = new ArrayList<>();
    /** The product of the buy intent handed out last (read by ProxyBillingActivity). */
    static String buyingSku;

    /**
     * For tests only: the store then holds this purchase of the given type ("subs"/"inapp"); it is
     * listed by purchase queries and answers the purchase flow of its product as paid.
     */
    public static synchronized void addOwnedPurchase(String productType, Purchase purchase) {
        OWNED.add(new Object[]{productType, purchase});
    }

    /** For tests only: the store holds no purchase again. */
    public static synchronized void clearOwnedPurchases() {
        OWNED.clear();
    }

    static synchronized List<Purchase> ownedPurchases(String productType) {
        ArrayList<Purchase> list = new ArrayList<>();
        for (Object[] entry : OWNED) {
            if (productType == null || productType.equals(entry[0])) {
                list.add((Purchase) entry[1]);
            }
        }
        return list;
    }

    static synchronized Purchase ownedPurchaseOf(String productId) {
        for (Object[] entry : OWNED) {
            Purchase purchase = (Purchase) entry[1];
            if (purchase.a().contains(productId)) {
                return purchase;
            }
        }
        return null;
    }

    static synchronized boolean removeOwnedPurchase(String token) {
        for (Object[] entry : OWNED) {
            Purchase purchase = (Purchase) entry[1];
            if (token != null && token.equals(purchase.c.optString("purchaseToken"))) {
                OWNED.remove(entry);
                return true;
            }
        }
        return false;
    }

    static synchronized boolean acknowledgeOwnedPurchase(String token) {
        for (int i = 0; i < OWNED.size(); i++) {
            Object[] entry = OWNED.get(i);
            Purchase purchase = (Purchase) entry[1];
            if (token != null && token.equals(purchase.c.optString("purchaseToken"))) {
                try {
                    JSONObject json = new JSONObject(purchase.a);
                    json.put("acknowledged", true);
                    OWNED.set(i, new Object[]{entry[0], new Purchase(json.toString(), purchase.b)});
                    return true;
                } catch (JSONException ex) {
                    return false;
                }
            }
        }
        return false;
    }

    /** The listing JSON of one product of this type, or null when the store does not sell it. */
    static JSONObject listing(String productId, String productType) throws JSONException {
        if (!"subs".equals(productType)) {
            return null;
        }
        for (Object[] row : LISTING) {
            if (!row[0].equals(productId)) {
                continue;
            }
            long micros = (Long) row[1];
            String period = (String) row[2];
            String trial = (String) row[3];
            String price = formatUsd(micros);
            String token = "offer-" + Integer.toHexString(productId.hashCode());
            JSONArray phases = new JSONArray();
            if (trial != null) {
                phases.put(phase("Free", 0L, trial, 2));
            }
            phases.put(phase(price, micros, period, 1));
            JSONObject offer = new JSONObject().put("offerIdToken", token).put("basePlanId", "base")
                    .put("pricingPhases", phases);
            JSONObject json = new JSONObject()
                    .put("productId", productId).put("type", "subs")
                    .put("title", productId.substring(productId.lastIndexOf('.') + 1))
                    .put("description", "").put("packageName", "com.calvinia.face.app")
                    .put("price", price).put("price_amount_micros", micros).put("price_currency_code", "USD")
                    .put("subscriptionPeriod", period).put("skuDetailsToken", token)
                    .put("subscriptionOfferDetails", new JSONArray().put(offer));
            if (trial != null) {
                json.put("freeTrialPeriod", trial);
            }
            return json;
        }
        return null;
    }

    private static JSONObject phase(String price, long micros, String period, int recurrence) throws JSONException {
        return new JSONObject().put("formattedPrice", price).put("priceAmountMicros", micros)
                .put("priceCurrencyCode", "USD").put("billingPeriod", period).put("recurrenceMode", recurrence);
    }

    private static String formatUsd(long micros) {
        long cents = Math.round(micros / 10000d);
        return String.format(java.util.Locale.US, "$%d.%02d", cents / 100, cents % 100);
    }
}
