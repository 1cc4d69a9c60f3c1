// Stand-in for Play Billing's BillingResult (com.android.billingclient:billing, not served here):
// a response code (a) and a debug message (b).
package com.android.billingclient.api;

public class BillingResult {

    /** The response code: 0 OK, 1 user canceled, 6 error, 7 already owned, negative codes for the connection. */
    public int a;
    /** The debug message. */
    public String b;

    public BillingResult() {
        b = "";
    }

    public BillingResult(int responseCode, String debugMessage) {
        a = responseCode;
        b = debugMessage;
    }

    @Override
    public String toString() {
        return "Response Code: " + a + ", Debug Message: " + b;
    }
}
