/*
 * Adapts a BundleHandler to the BundleCallback interface: each handle call passes its bundle,
 * which may be null, straight to the delegate given at construction.
 */
package callbacks;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class BundleForwarder implements BundleCallback {

    @NonNull
    public final handlers.BundleHandler delegate;

    public BundleForwarder(@NonNull handlers.BundleHandler bundleHandler) {
        this.delegate = bundleHandler;
    }

    @Override
    public final void handle(@Nullable Bundle bundle) {
        this.delegate.handle(bundle);
    }
}
