/*
 * Resolves named app storage directories from a shared, volatile Context.
 */
package app.effects;

import android.content.Context;

import java.io.File;

public final class StoragePaths {
    
    public static final StoragePaths instance = new StoragePaths();

    public volatile Context context;

    /**
     * Returns "" while no context is set; when external storage is unavailable it falls back to a
     * directory under internal files.
     */
    public final String resolvePath(String dir) {
        if (context == null)
            return "";
        File path = context.getExternalFilesDir(dir);
        if (path == null)
            path = new File(context.getFilesDir(), dir);
        return path.getPath();
    }

}
