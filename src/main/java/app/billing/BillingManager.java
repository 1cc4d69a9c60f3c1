/*
 * Connects a billing client, checks each purchase update and finishes the purchase that is
 * waiting, calling listener (cast to PurchaseHandler) for every outcome. The update method d keeps
 * only purchases whose signature matches publicKey, keyed by first product id. It then consumes or
 * acknowledges the one named by pendingProductId, depending on shouldConsume. When restoring is
 * set, the same verified map rebuilds VipManager's owned ids and vip flag. Callers must set
 * billingClient, publicKey, listener and the pending fields before an update arrives, and the
 * callbacks clear the pending pair afterwards.
 */
package app.billing;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.a0_2;
import com.android.billingclient.api.f0_2;
import com.android.billingclient.api.g0_2;
import com.android.billingclient.api.g_2;
import com.android.billingclient.api.h_2;
import com.android.billingclient.api.i_2;
import com.android.billingclient.api.k0_2;
import com.android.billingclient.api.l0_2;
import com.android.billingclient.api.l_2;
import com.android.billingclient.api.m_2;
import com.android.billingclient.api.n0_2;
import com.android.billingclient.api.o_2;
import com.android.billingclient.api.y_2;
import com.google.android.gms.internal.play_billing.zzb;

import app.callbacks.DispatchRunnable;

import app.ids.IdHolder;

import purchase.PurchaseHandler;
import vip.VipManager;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public final class BillingManager implements m_2 {

    // 单例持有者
    public static final class InstanceHolder {
        /**
         * Created on first access to InstanceHolder; Java class initialisation makes this lazy and
         * run once, even across threads.
         */
        public static final BillingManager instance = new BillingManager();
    }

    /**
     * Runs DispatchRunnable case 17 with the context: builds the billing client once, answers its
     * updates with a new PurchaseHandler and connects.
     */
    public static void init(Context context) {
        new DispatchRunnable(context, 17).run();
    }

    /** True while the restored or bought purchases include a VIP subscription. */
    public static boolean isPremium() {
        return VipManager.isVip();
    }

    /**
     * Checks the store's signature (SHA1withRSA, base64) of the purchase JSON against the app's
     * base64 X.509 public key. Missing data gives false; a key that cannot be decoded throws, and
     * the caller counts that purchase as invalid.
     */
    public static boolean verifyPurchase(String base64PublicKey, String signedData, String signature) throws Exception {
        if (TextUtils.isEmpty(signedData) || TextUtils.isEmpty(base64PublicKey) || TextUtils.isEmpty(signature)) {
            Log.w("BillingManager", "Purchase verification failed: missing data.");
            return false;
        }
        // The key text is base64 of an X.509 SubjectPublicKeyInfo; a malformed key makes
        // generatePublic throw, which d catches and treats as not verified.
        PublicKey key = KeyFactory.getInstance("RSA")
                .generatePublic(new X509EncodedKeySpec(Base64.decode(base64PublicKey, Base64.DEFAULT)));
        Signature verifier = Signature.getInstance("SHA1withRSA");
        verifier.initVerify(key);
        verifier.update(signedData.getBytes());
        // A signature that is not valid base64 makes Base64.decode throw IllegalArgumentException,
        // which also counts as not verified in d; a well-formed but wrong signature simply returns
        // false.
        return verifier.verify(Base64.decode(signature, Base64.DEFAULT));
    }

    /** Told of the merged purchase query (app.callbacks.ActionTask kind 3). */
    public l_2 queryListener;

    /**
     * With no queryListener set, the result is dropped rather than kept for later.
     */
    public final void notifyQueryListener(g_2 billingResult, List<Purchase> purchases) {
        if (queryListener != null) {
            queryListener.a(billingResult, purchases);
        }
    }


    /**
     * A false g() sends the task to startConnection as its success callback, so it runs only after
     * a setup result with code 0. It is given no failure callback, so a failed connect drops it
     * silently. While billingClient is null it is dropped at once.
     */
    public final void runWhenConnected(Runnable runnable) {
        if (billingClient == null) {
            return;
        }
        if (billingClient.g()) {
            runnable.run();
        } else {
            startConnection(runnable, null);
        }
    }

    /**
     * Only response code 0 counts as supported; any other code is logged and gives false. Unlike
     * runWhenConnected, this does not check billingClient for null, so calling it before the
     * client is built throws NullPointerException.
     */
    public final boolean isSubscriptionsSupported() {
        g_2 billingResult = billingClient.f("subscriptions");
        int responseCode = billingResult.a;
        if (responseCode != 0) {
            Log.w("BillingManager", "areSubscriptionsSupported() got an error response: " + responseCode);
        }
        return responseCode == 0;
    }

    public final boolean isProductDetailsSupported() {
        g_2 billingResult = billingClient.f("fff");
        int responseCode = billingResult.a;
        if (responseCode != 0) {
            Log.w("BillingManager", "areProductDetailsSupported() got an error response: " + responseCode);
        }
        return responseCode == 0;
    }



    /**
     * The first three branches report a fixed result to setupListener straight away, and no bind
     * is attempted. The last branch binds, and only a successful bindService leaves the report to
     * the y_2 stored in client.g.
     */
    public final void startConnection(Runnable onSuccess, DispatchRunnable onFailure) {
        com.android.billingclient.api.d_2 client = billingClient;
        if (client == null) {
            return;
        }
        SetupListener setupListener = new SetupListener(onSuccess, onFailure);
        if (client.g()) {
            zzb.zzi("BillingClient", "Service connection is valid. No need to re-initialize.");
            setupListener.a(a0_2.j);
        } else if (client.a == 1) {
            zzb.zzj("BillingClient", "Client is already in the process of connecting to billing service.");
            setupListener.a(a0_2.d);
        } else if (client.a == 3) {
            zzb.zzj("BillingClient", "Client was already closed and can't be reused. Please create another instance.");
            setupListener.a(a0_2.k);
        } else {
            // client.a is set to 1 before any work, so a second call made during this one takes
            // the second branch; it goes back to 0 below if no bind happens.
            client.a = 1;
            g0_2 broadcastManager = client.d;
            IntentFilter filter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
            filter.addAction("com.android.vending.billing.ALTERNATIVE_BILLING");
            f0_2 receiver = broadcastManager.b;
            // 首次连接时注册购买更新的广播接收器
            if (!receiver.b) {
                int sdkInt = Build.VERSION.SDK_INT;
                Context context = broadcastManager.a;
                g0_2 receiverOwner = receiver.c;
                // From API 33 the three-argument form with RECEIVER_EXPORTED is used, which lets
                // broadcasts sent by other apps reach the receiver; older versions use the plain
                // form.
                if (sdkInt >= 33) {
                    context.registerReceiver(receiverOwner.b, filter, Context.RECEIVER_EXPORTED);
                } else {
                    context.registerReceiver(receiverOwner.b, filter);
                }
                receiver.b = true;
            }
            zzb.zzi("BillingClient", "Starting in-app billing setup.");
            client.g = new y_2(client, setupListener);
            Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
            intent.setPackage("com.android.vending");
            // Only the first resolved service is tried, and only if its package is
            // com.android.vending and it has a class name; the bind intent is then made explicit
            // with that component.
            List<ResolveInfo> services = client.e.getPackageManager().queryIntentServices(intent, 0);
            if (services != null && !services.isEmpty()) {
                ServiceInfo serviceInfo = services.get(0).serviceInfo;
                if (serviceInfo != null) {
                    String packageName = serviceInfo.packageName;
                    String className = serviceInfo.name;
                    if ("com.android.vending".equals(packageName) && className != null) {
                        ComponentName component = new ComponentName(packageName, className);
                        Intent bindIntent = new Intent(intent);
                        bindIntent.setComponent(component);
                        bindIntent.putExtra("playBillingLibraryVersion", client.b);
                        // Flag 1 is Context.BIND_AUTO_CREATE. A true return exits without calling
                        // setupListener.
                        if (client.e.bindService(bindIntent, client.g, 1)) {
                            zzb.zzi("BillingClient", "Service was bonded successfully.");
                            return;
                        }
                        zzb.zzj("BillingClient", "Connection to Billing service is blocked.");
                    } else {
                        zzb.zzj("BillingClient", "The device doesn't have valid Play Store.");
                    }
                }
            }
            // Every path that did not bind ends here: no service, null service info, wrong package
            // or a refused bind. Resetting the state to 0 lets a later call try again.
            client.a = 0;
            zzb.zzi("BillingClient", "Billing service unavailable on device.");
            setupListener.a(a0_2.c);
        }
    }


    /**
     * d looks up pendingProductId among the verified purchases, and passes pendingToken on to
     * onPurchaseSuccess or onPurchaseFail.
     */
    public String pendingToken;
    public String pendingProductId;

    public final void queryPurchasesAsync(@NonNull String productType, @NonNull l_2 responseListener) {
        if (isProductDetailsSupported()) {
            com.android.billingclient.api.d_2 client = billingClient;
            client.m(productType, responseListener);
        } else {
            billingClient.m(productType, responseListener);
        }
    }



    @Override
    public final void d(@NonNull g_2 billingResult, @Nullable List<Purchase> purchases) {
        final int responseCode = billingResult.a;
        if (responseCode == 0) {
            Map<String, Purchase> purchaseMap = new HashMap<>();
            if (purchases != null && !purchases.isEmpty()) {
                for (Purchase purchase : purchases) {
                    String originalJson = purchase.a;
                    String signature = purchase.b;

                    boolean valid = false;
                    try {
                        // If publicKey is null or empty, verifyPurchase returns false, so every
                        // purchase is dropped and nothing succeeds.
                        valid = verifyPurchase(publicKey, originalJson, signature);
                    } catch (Exception e) {
                        Log.e("BillingManager", "Got an exception trying to validate a purchase: " + e);
                    }

                    if (valid) {
                        // 这里使用productId作为key
                        purchaseMap.put(purchase.a().get(0), purchase);
                    }
                }
            }

            if (listener != null) {
                // If no verified purchase has pendingProductId, nothing is consumed or
                // acknowledged and no success callback fires for this update.
                Purchase purchase = purchaseMap.get(pendingProductId);
                if (purchase != null) {
                    // 消耗类商品执行消耗，否则执行确认(ack)
                    boolean needConsume = shouldConsume;
                    // With optInt and optBoolean defaults, a JSON without purchaseState counts as
                    // purchased, and one without acknowledged counts as already acknowledged.
                    JSONObject json = purchase.c;

                    if (needConsume) {
                        // This reports success whatever code the consume returns, then clears both
                        // pending ids and shouldConsume so that the next purchase starts fresh.
                        i_2 consumeResponseListener = new i_2() {
                            @Override
                            public void a(@NonNull g_2 billingResult) {
                                Log.w("BillingManager","consume result: "+billingResult.a+", msg: "+billingResult.b);
                                ((PurchaseHandler) listener).onPurchaseSuccess(new PurchaseHolder(purchase), pendingToken);
                                pendingProductId = "";
                                pendingToken = "";
                                shouldConsume = false;
                            }
                        };

                        // purchaseState 为 4 时视为待处理，否则视为已购买
                        int purchaseState = json.optInt("purchaseState", 1) != 4 ? 1 : 2;
                        // A raw state of 4 maps to 2, so no consume is started and the callback
                        // never runs; pendingProductId stays set for a later update.
                        if (purchaseState == 1) {
                            com.android.billingclient.api.d_2 client = billingClient;
                            String purchaseToken = json.optString("token", json.optString("purchaseToken"));

                            if (purchaseToken == null) {
                                throw new IllegalArgumentException("Purchase token must be set");
                            }

                            h_2 consumeParams = new h_2();
                            consumeParams.a=purchaseToken;

                            // If g() is false, the listener gets a0_2.k at once. Otherwise the
                            // consume is handed to client.l with 30000L and an l0_2 built from the
                            // same params and listener. A null return from l sends client.j() to
                            // the listener instead.
                            if (!client.g()) {
                                consumeResponseListener.a(a0_2.k);
                            } else if (client.l(new k0_2(client, consumeParams, consumeResponseListener), 30000L, new l0_2(consumeParams, consumeResponseListener), client.h()) == null) {
                                consumeResponseListener.a(client.j());
                            }
                        }
                    } else {
                        // Like the consume callback, this reports success for any code, but it
                        // leaves shouldConsume as it was.
                        com.android.billingclient.api.b_2 acknowledgePurchaseResponseListener = new com.android.billingclient.api.b_2() {
                            @Override
                            public void a(@NonNull g_2 billingResult1) {
                                Log.w("BillingManager","ack code: "+billingResult1.a+", msg: "+billingResult1.b);
                                ((PurchaseHandler) listener).onPurchaseSuccess(new PurchaseHolder(purchase), pendingToken);
                                pendingProductId = "";
                                pendingToken = "";
                            }
                        };

                        // purchaseState 为 4 时视为待处理，否则视为已购买
                        int purchaseState = json.optInt("purchaseState", 1) != 4 ? 1 : 2;
                        boolean ack = purchaseState == 1;
                        // 只确认尚未确认的已购买订单
                        if (ack && !json.optBoolean("acknowledged", true)) {
                            com.android.billingclient.api.d_2 client = billingClient;
                            String purchaseToken = json.optString("token", json.optString("purchaseToken"));
                            if (purchaseToken == null) {
                                throw new IllegalArgumentException("Purchase token must be set");
                            }
                            com.android.billingclient.api.a_2 acknowledgePurchaseParams = new com.android.billingclient.api.a_2();
                            // The checks run in order: g(), a non-empty token, then client.m. Each
                            // failure sends a fixed result through the same listener, so a success
                            // is still reported.
                            acknowledgePurchaseParams.a=purchaseToken;  if (!client.g()) {
                                acknowledgePurchaseResponseListener.a(a0_2.k);
                            } else if (TextUtils.isEmpty(acknowledgePurchaseParams.a)) {
                                zzb.zzj("BillingClient", "Please provide a valid purchase token.");
                                acknowledgePurchaseResponseListener.a(a0_2.h);
                            } else if (!client.m) {
                                acknowledgePurchaseResponseListener.a(a0_2.b);
                            } else if (client.l(new n0_2(client, acknowledgePurchaseParams, acknowledgePurchaseResponseListener), 30000L, new o_2(acknowledgePurchaseResponseListener, 0), client.h())  == null) {
                                acknowledgePurchaseResponseListener.a(client.j());
                            }
                        }
                    }
                }

                // Restore reuses this update's verified map. restoring is cleared first, so one
                // query result rebuilds the state only once.
                if (restoring) {
                    //处理查询结果
                    restoring = false;
                    Map<String, PurchaseHolder> holderMap;
                    if (purchaseMap.isEmpty()) {
                        holderMap = Collections.emptyMap();
                    } else {
                        HashMap<String, PurchaseHolder> converted = new HashMap<>(purchaseMap.size());
                        for (Map.Entry<String, Purchase> entry : purchaseMap.entrySet()) {
                            converted.put(entry.getKey(), new PurchaseHolder(entry.getValue()));
                        }
                        holderMap = converted;
                    }
                    // Owned ids are rebuilt from scratch each time, so products missing from this
                    // result drop out of ownedProductIds.
                    VipManager.ownedProductIds.clear();
                    if (holderMap != null && !holderMap.isEmpty()) {
                        Log.e("BillingManager", "handlePurchaseQueryResult:" + holderMap.keySet());
                        // 拥有任一 VIP 商品即为 VIP
                        for (String productId : VipManager.vipProductIds) {
                            if (holderMap.get(productId) != null) {
                                VipManager.vip = true;
                                break;
                            }
                        }
                        VipManager.ownedProductIds.addAll(holderMap.keySet());
                    } else {
                        VipManager.vip = false;
                        VipManager.onPurchasesCleared();
                    }
                    org.greenrobot.eventbus.EventBus.getDefault().post(new IdHolder(1000));
                    VipManager.onPurchasesRestored();
                }
            }

        } else if (responseCode != 1) {
            // Pending ids are not cleared on failure, so a retry of the same product keeps the
            // same token.
            if (listener != null) {
                ((PurchaseHandler) listener).onPurchaseFail(pendingProductId, pendingToken, responseCode == 7);
            }
            Log.w("BillingManager", "onPurchasesUpdated() got unknown resultCode: " + responseCode);
        }
    }

    /**
     * The interface has no methods; d casts listener to PurchaseHandler, so any other
     * implementation throws ClassCastException as soon as a callback fires.
     */
    public interface PurchaseListener {

    }
    //用于验证购买
    public static String publicKey;

    public com.android.billingclient.api.d_2 billingClient;
    public PurchaseListener listener;
    /**
     * Set this before a purchase query so that the next code-0 update rebuilds VIP state.
     */
    public boolean restoring;
    /**
     * Chooses consume over acknowledge for the pending purchase; only the consume callback resets
     * it.
     */
    public boolean shouldConsume;
}
