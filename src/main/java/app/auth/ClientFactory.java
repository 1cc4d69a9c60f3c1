/*
 * Client factory for the auth API: buildClient receives the context, looper, client settings, an
 * options object and two callback listeners, casts the options to ClientKey and reads
 * AuthClientImpl.CLIENT_VERSION. The options passed in must be a ClientKey, or the cast throws
 * ClassCastException.
 */
package app.auth;

import android.content.Context;
import android.os.Looper;

import app.auth.impl.AuthClientImpl;

public final class ClientFactory extends com.google.android.gms.common.api.a_2.a_3 {
    @Override
    public final com.google.android.gms.common.api.a_2.e_2 buildClient(Context context, Looper looper,
            com.google.android.gms.common.internal.c settings, Object options,
            com.google.android.gms.common.api.f.a_2 connectionCallbacks,
            com.google.android.gms.common.api.f.b_2 failedListener) {
        ClientKey clientKey = (ClientKey) options;
        int version = AuthClientImpl.CLIENT_VERSION;
        throw null;
    }
}
