package assetpack;

import androidx.annotation.NonNull;

import com.google.android.play.core.assetpacks.AssetPackState;

/**
 * Listener for {@link AssetPackState} updates.
 *
 * @param <StateT> The type of state to listen to.
 */
public interface AssetPackStateListener<StateT> {

    /**
     * @param state the updated state
     */
    void onStateChanged(@NonNull AssetPackState state);
}
