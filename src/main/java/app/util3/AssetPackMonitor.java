package app.util3;

import androidx.annotation.NonNull;

import com.google.android.play.core.assetpacks.AssetPackManager;
import com.google.android.play.core.assetpacks.AssetPackState;

import android.content.Context;

import app.callbacks.ActionRunnable;
import assetpack.AssetPackStateListener;

import java.util.Collections;

/**
 * Fetches the enhance-model asset pack and watches its download; each state change is handed to
 * the main thread (ActionRunnable 1), which reports a slow download once 7 s have passed.
 */
public final class AssetPackMonitor implements AssetPackStateListener<AssetPackState> {

    public static final String ENHANCE_PACK = AssetPaths.ENHANCE_PACK;

    public final AssetPackManager manager;
    public long startTime;

    public AssetPackMonitor(Context context) {
        manager = AssetPackManager.getInstance(context);
        startTime = System.currentTimeMillis();
        manager.registerListener(this);
        manager.fetch(Collections.singletonList(ENHANCE_PACK));
    }

    public void stop() {
        manager.unregisterListener(this);
    }

    @Override
    public void onStateChanged(@NonNull AssetPackState state) {
        ThreadUtil.runOnMainThread(new ActionRunnable(this, state, state.name(), 1));
    }
}
