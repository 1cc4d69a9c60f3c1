package purchase;

import android.util.Log;

import org.greenrobot.eventbus.EventBus;

import app.billing.BillingManager;
import app.billing.PurchaseHolder;
import app.ids.IdHolder;
import vip.VipManager;

/**
 * The billing manager's listener (set by BillingManager.init): told when a purchase flow ends.
 * The second argument is the product type the flow was started with ("subs" or "inapp").
 */
public final class PurchaseHandler implements BillingManager.PurchaseListener {

    /**
     * A verified purchase was consumed or acknowledged: a VIP product makes the user VIP, its ids
     * count as owned, and IdHolder(1001) tells the purchase screen.
     */
    public void onPurchaseSuccess(PurchaseHolder holder, String productType) {
        for (String productId : holder.purchase.a()) {
            if (VipManager.vipProductIds.contains(productId)) {
                VipManager.vip = true;
            }
            VipManager.ownedProductIds.add(productId);
        }
        EventBus.getDefault().post(new IdHolder(1001));
    }

    /**
     * The flow ended without a purchase. When the store says the product is already owned, the
     * owned purchases are restored instead.
     */
    public void onPurchaseFail(String productId, String productType, boolean alreadyOwned) {
        Log.w("BillingManager", "purchase failed: " + productId + " (" + productType + "), owned: " + alreadyOwned);
        if (alreadyOwned) {
            BillingManager manager = BillingManager.InstanceHolder.instance;
            manager.restoring = true;
            manager.queryPurchasesAsync("subs", manager::d);
        }
    }
}
