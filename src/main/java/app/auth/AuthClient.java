/*
 * Client contract adding connect, which takes a SignInCallback, and disconnect to the interface it
 * extends.
 */
package app.auth;

import app.auth.impl.SignInCallback;

public interface AuthClient extends com.google.android.gms.common.api.a_2.e_2 {
    void connect(SignInCallback callable);

    void disconnect();
}
