/*
 * Holds one Purchase; the constructor throws NullPointerException on null, so purchase is never
 * null.
 */
package app.billing;

import com.android.billingclient.api.Purchase;

public final class PurchaseHolder {
    public final Purchase purchase;

    public PurchaseHolder(Purchase purchase) {
        if (purchase == null) {
            throw new NullPointerException("purchase不可为null");
        }
        this.purchase = purchase;
    }
}
