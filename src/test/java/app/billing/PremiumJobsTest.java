/*
 * Robolectric tests of the billing restore. Each test plants signed purchases in the billing
 * client's store, reconnects BillingManager with the test's own RSA key and runs the queued work.
 * It then checks VipManager's state and the ad gates that read BillingManager.isPremium.
 * BillingManager and VipManager are process-wide singletons, so before and after each test the
 * reset clears the store, the manager's client and flags, and VipManager's fields. StartApp's
 * server is started once for the class and stopped after it.
 */
package app.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.util.Base64;
import android.view.ViewGroup;

import app.ads3.PopAdHelper;
import app.banner.BannerController;

import com.android.billingclient.api.BillingClientImpl;
import com.android.billingclient.api.Purchase;
import com.calvinia.face.app.StartApp;
import com.calvinia.face.app.ad.openAd.AppOpenAdManager;
import com.calvinia.face.app.feature.home.MainActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.ArrayList;
import java.util.List;

import vip.VipManager;

/**
 * J19: the billing connection restores VIP from the store's purchases and every isPremium gate
 * reads it. Purchases are the test's own, signed with the test's key (the app's published key is
 * not in the code).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PremiumJobsTest {
    @BeforeClass
    public static void startServer() throws Exception {
        StartApp.startServer();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        StartApp.stopServer();
    }

    /** BillingManager and VipManager are process singletons: back to a fresh process. */
    @Before
    @After
    public void reset() {
        resetBilling();
    }

    public static void resetBilling() {
        // The store's planted purchases go first, so the next reconnect cannot restore anything
        // left from an earlier test.
        BillingClientImpl.clearOwnedPurchases();
        BillingManager manager = BillingManager.InstanceHolder.instance;
        manager.billingClient = null;
        manager.restoring = false;
        manager.pendingProductId = null;
        // All three VipManager fields are reset, because each is static and would otherwise carry
        // VIP state, owned ids or prices into the next test.
        VipManager.vip = false;
        VipManager.ownedProductIds.clear();
        VipManager.prices.clear();
    }

    public static KeyPair keys() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        // Each call makes a new pair, so a purchase signed with one call's key fails verification
        // under another's.
        generator.initialize(1024);
        return generator.generateKeyPair();
    }

    /** The store's signed JSON of an unacknowledged purchase of productId. */
    public static Purchase purchase(KeyPair keys, String productId, String token) throws Exception {
        // The JSON has purchaseState 0 and acknowledged false, and orderId comes from the token:
        // token t-1 gives orderId GPA.t-1.
        String json = new JSONObject().put("orderId", "GPA." + token).put("packageName", "com.calvinia.face.app")
                .put("productId", productId).put("purchaseTime", 1L).put("purchaseState", 0)
                .put("purchaseToken", token).put("acknowledged", false).toString();
        // The signature is SHA1withRSA over the exact JSON bytes, Base64-encoded without line
        // breaks, and the Purchase carries both.
        Signature signer = Signature.getInstance("SHA1withRSA");
        signer.initSign(keys.getPrivate());
        signer.update(json.getBytes());
        return new Purchase(json, Base64.encodeToString(signer.sign(), Base64.NO_WRAP));
    }

    public static void useKey(KeyPair keys) {
        // The public key is stored in its standard X.509 encoding as unwrapped Base64, in the
        // static field the restore verifies against.
        BillingManager.publicKey = Base64.encodeToString(keys.getPublic().getEncoded(), Base64.NO_WRAP);
    }

    /** The app's start connects billing again (BillingManager.init) with the test's key. */
    static void reconnect(KeyPair keys) throws Exception {
        BillingManager.init(RuntimeEnvironment.getApplication());
        // useKey must follow init: the second test shows init alone leaves a key that verifies
        // none of the test's purchases, so init sets the key itself.
        useKey(keys);
        // Idling runs the queued connection and restore, so the asserts see their result.
        StartApp.idle();
    }

    @Test
    public void restoreOnConnectionMakesPremiumAndGatesFollow() throws Exception {
        MainActivity home = (MainActivity) StartApp.launch(null, null);
        BannerController<?, ?, ?> banner = (BannerController<?, ?, ?>) home.homeView.loopController;
        assertFalse(BillingManager.isPremium());
        // View type 100 at position 1 is the native-ad cell that the home banner shows a free
        // user.
        assertEquals(100, banner.displayAdapter.getItemViewType(1));

        KeyPair keys = keys();
        // The purchase is owned as a subscription and signed with this test's key, so the yearly
        // plan verifies after the reconnect.
        BillingClientImpl.addOwnedPurchase("subs", purchase(keys, "com.calvinia.face.app.yearly", "t-1"));
        reconnect(keys);
        assertTrue(BillingManager.isPremium());
        assertTrue(VipManager.ownedProductIds.contains("com.calvinia.face.app.yearly"));
        // The gates: no native-ad cell, no pop ad (and no count), no app-open ad.
        assertNotEquals(100, banner.displayAdapter.getItemViewType(1));
        // An unchanged lastCheckPopTime after the call shows the premium check stops the pop ad
        // before it is counted.
        long lastCheck = PopAdHelper.popStore.prefs.getLong("lastCheckPopTime", 0L);
        List<Object> answers = new ArrayList<>();
        PopAdHelper.tryShowPopAd((ViewGroup) home.getWindow().getDecorView(), answers::add);
        // The first answer FALSE means no pop ad was shown.
        assertEquals(Boolean.FALSE, answers.get(0));
        assertEquals(lastCheck, PopAdHelper.popStore.prefs.getLong("lastCheckPopTime", 0L));
        // currentActivity is set by hand so onMoveToForeground has an activity to show on;
        // isShowingAd staying false shows the gate held.
        AppOpenAdManager.INSTANCE.currentActivity = home;
        AppOpenAdManager.INSTANCE.onMoveToForeground();
        assertFalse(AppOpenAdManager.INSTANCE.isShowingAd);

        // The store no longer holds it (cancelled): the next connection revokes premium.
        BillingClientImpl.clearOwnedPurchases();
        // With the store emptied, the restore finds nothing and must revoke both vip and every
        // owned id.
        reconnect(keys);
        assertFalse(BillingManager.isPremium());
        assertTrue(VipManager.ownedProductIds.isEmpty());
        assertEquals(100, banner.displayAdapter.getItemViewType(1));
    }

    /** Only verified purchases count, and only the three plans make VIP. */
    @Test
    public void restoreCountsOnlyVerifiedVipPlans() throws Exception {
        StartApp.launch(null, null);
        KeyPair keys = keys();
        // forged is signed by a new key pair from a second keys() call, so it fails verification
        // even though weekly is a VIP plan.
        Purchase forged = purchase(keys(), "com.calvinia.face.app.weekly", "t-1");
        Purchase other = purchase(keys, "com.calvinia.face.app.stickers", "t-2");
        BillingClientImpl.addOwnedPurchase("subs", forged);
        BillingClientImpl.addOwnedPurchase("subs", other);
        reconnect(keys);
        assertFalse(BillingManager.isPremium());
        // Exactly one id is owned: the verified non-VIP product counts as owned without making the
        // user VIP, and the forged weekly plan is dropped.
        assertEquals(1, VipManager.ownedProductIds.size());
        assertTrue(VipManager.ownedProductIds.contains("com.calvinia.face.app.stickers"));

        // The app's own key (a placeholder here) verifies nothing.
        BillingClientImpl.addOwnedPurchase("subs", purchase(keys, "com.calvinia.face.app.monthly", "t-3"));
        // Here init runs without useKey; the key init sets verifies none of the test's purchases,
        // so even a validly signed monthly plan leaves the user non-VIP and owning nothing.
        BillingManager.init(RuntimeEnvironment.getApplication());
        StartApp.idle();
        assertFalse(BillingManager.isPremium());
        assertTrue(VipManager.ownedProductIds.isEmpty());
    }
}
