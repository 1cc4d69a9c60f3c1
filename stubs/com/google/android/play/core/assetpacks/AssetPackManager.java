// Stand-in for Play Asset Delivery's AssetPackManager: the app's packs are installed with the app,
// each in its own folder (filesDir/assetpacks/<name>); fetching a pack reports it completed at its
// folder, with its size, to the registered listeners on the main thread. A state broadcast
// (a(intent), with extras "name", "status", "bytes", "total") is passed on the same way.
package com.google.android.play.core.assetpacks;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import assetpack.AssetPackStateListener;

public final class AssetPackManager extends z_2 {

    private static AssetPackManager instance;

    private final File root;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<AssetPackStateListener> listeners = new CopyOnWriteArrayList<>();

    private AssetPackManager(Context context) {
        root = new File(context.getFilesDir(), "assetpacks");
    }

    public static synchronized AssetPackManager getInstance(Context context) {
        if (instance == null) {
            instance = new AssetPackManager(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return instance;
    }

    public void registerListener(AssetPackStateListener listener) {
        listeners.add(listener);
    }

    public void unregisterListener(AssetPackStateListener listener) {
        listeners.remove(listener);
    }

    /** The folder of an installed pack (created when missing). */
    public AssetPackLocation getPackLocation(String packName) {
        File dir = new File(root, packName);
        new File(dir, "assets").mkdirs();
        return new AssetPackLocation(dir.getAbsolutePath());
    }

    /** The current state of the pack: completed, with the size of its folder. */
    public AssetPackState getPackState(String packName) {
        long size = size(new File(getPackLocation(packName).path()));
        return new AssetPackState(packName, AssetPackStatus.COMPLETED, size, size);
    }

    /** Fetches the packs: each is reported completed to the listeners. */
    public void fetch(List<String> packNames) {
        for (String name : packNames) {
            AssetPackState state = getPackState(name);
            main.post(() -> notifyListeners(state));
        }
    }

    @Override
    public void a(Intent intent) {
        String name = intent.getStringExtra("name");
        if (name == null) {
            return;
        }
        AssetPackState state = new AssetPackState(name, intent.getIntExtra("status", AssetPackStatus.UNKNOWN),
                intent.getLongExtra("bytes", 0L), intent.getLongExtra("total", 0L));
        main.post(() -> notifyListeners(state));
    }

    private void notifyListeners(AssetPackState state) {
        for (AssetPackStateListener listener : listeners) {
            listener.onStateChanged(state);
        }
    }

    private static long size(File file) {
        if (file.isFile()) {
            return file.length();
        }
        long total = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                total += size(child);
            }
        }
        return total;
    }
}
