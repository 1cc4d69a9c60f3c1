// Stand-in for Play Billing's ConsumeParams (h_2): the purchase token to consume.
package com.android.billingclient.api;

public final class h_2 {
    public String a;
}
