package callbacks;

import android.os.Bundle;

import androidx.annotation.Nullable;

/**
 * Receives a bundle of event parameters; the bundle may be null.
 */
public interface BundleCallback {
    void handle(@Nullable Bundle bundle);
}
