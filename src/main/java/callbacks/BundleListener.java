/*
 * Callback that receives a non-null string together with a non-null bundle.
 */
package callbacks;

import android.os.Bundle;

import androidx.annotation.NonNull;

public interface BundleListener {
    void onBundle(@NonNull String string, @NonNull Bundle bundle);
}
