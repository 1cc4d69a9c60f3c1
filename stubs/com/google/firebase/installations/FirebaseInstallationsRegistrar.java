// Stand-in for Firebase Installations' component registrar (firebase-installations, not served here).
// The installations service is not part of this build, so asking for it fails.
package com.google.firebase.installations;

import components.ComponentContainer;

public final class FirebaseInstallationsRegistrar {

    private FirebaseInstallationsRegistrar() {
    }

    /** Builds the installations service from the container: not available without Firebase. */
    public static Object a(ComponentContainer container) {
        throw new IllegalStateException("Firebase Installations is not available in this build");
    }
}
