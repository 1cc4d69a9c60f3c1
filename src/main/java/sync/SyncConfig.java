package sync;

import android.content.Context;

/**
 * Plain form of the app handle the installation-id sync runs for (FirebaseApp in the library, not
 * in this build): its application context, and a check that the handle is still usable.
 */
public final class SyncConfig {

    public final Context context;

    public SyncConfig(Context context) {
        this.context = context;
    }

    /** Throws IllegalStateException when there is no context to work with. */
    public void ensureValid() {
        if (context == null) {
            throw new IllegalStateException("SyncConfig has no context");
        }
    }
}
