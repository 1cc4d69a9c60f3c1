package handlers;

import android.os.Bundle;

import androidx.annotation.Nullable;

/**
 * Handles a bundle of event parameters passed on by callbacks.BundleForwarder; the bundle may be null.
 */
public interface BundleHandler {
    void handle(@Nullable Bundle bundle);
}
