// Stand-in for Play Billing's AcknowledgePurchaseParams (a_2): the purchase token to acknowledge.
package com.android.billingclient.api;

public final class a_2 {
    public String a;
}
