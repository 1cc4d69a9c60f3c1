/*
 * Holds the shared SignInKey; loading the class also builds a ClientFactory and the "profile" and
 * "email" scopes.
 */
package app.auth;

import com.google.android.gms.common.api.Scope;

public final class AuthConstants {

    public static final SignInKey CLIENT_KEY = new SignInKey();

    static {
        new ClientFactory();
        new Scope(1, "profile");
        new Scope(1, "email");
    }
}
