/*
 * Forwards every broadcast intent this receiver gets to the z_2 listener given at construction,
 * ignoring the context; the listener is its only state.
 */
package assetpack;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.android.play.core.assetpacks.z_2;

public final class AssetPackReceiver extends BroadcastReceiver {

    public final z_2 listener;

    public AssetPackReceiver(z_2 listener) {
        this.listener = listener;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        listener.a(intent);
    }
}
