// Stand-in for Play Billing's BillingResult under its obfuscated name g_2 (the one the client's
// listeners and constants hand out).
package com.android.billingclient.api;

public class g_2 extends BillingResult {

    public g_2() {
    }

    public g_2(int responseCode, String debugMessage) {
        super(responseCode, debugMessage);
    }
}
