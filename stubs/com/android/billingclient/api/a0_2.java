// Stand-in for Play Billing's table of fixed results (a0_2): the answers the client gives without
// asking the store.
package com.android.billingclient.api;

public final class a0_2 {

    public static final g_2 a = new g_2(0, "");
    public static final g_2 b = new g_2(-2, "Client does not support acknowledging purchases.");
    public static final g_2 c = new g_2(3, "Billing service unavailable on device.");
    public static final g_2 d = new g_2(5, "Client is already in the process of connecting to billing service.");
    public static final g_2 g = new g_2(-2, "Client does not support extra params.");
    public static final g_2 h = new g_2(5, "Invalid purchase token.");
    public static final g_2 j = new g_2(0, "");
    public static final g_2 k = new g_2(-1, "Service connection is disconnected.");
    public static final g_2 l = new g_2(-3, "Timeout communicating with service.");
    public static final g_2 m = new g_2(-2, "Client does not support subscriptions.");
    public static final g_2 q = new g_2(-2, "Client does not support multi-item purchases.");
    public static final g_2 r = new g_2(-2, "Client does not support offer_id_token.");
    public static final g_2 s = new g_2(-2, "Client does not support ProductDetails.");

    private a0_2() {
    }
}
