/*
 * Clears the app's cache directories on whatever thread runs it, with a type code deciding whether
 * any clearing happens at all.
 */
package app.callbacks;

import app.fenvinia.FileUtils;

import com.calvinia.face.app.App;

public final class CacheClearTask implements Runnable {

    /**
     * The two named types return without doing any work; only other type values reach the clearing
     * branch.
     */
    public static final int TEST_ART_ACTIVITY = 0;
    public static final int TEST_WATERCOLOR_ACTIVITY = 1;

    private final int type;

    public CacheClearTask(int type) {
        this.type = type;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case TEST_ART_ACTIVITY:
                break;
            case TEST_WATERCOLOR_ACTIVITY:
                break;
            default: {
                // Requests a garbage collection first, then empties the external cache directory
                // if one exists, and then empties the internal cache directory.
                System.gc();
                try {
                    if (App.instance.getExternalCacheDir() != null) {
                        FileUtils.clearCacheDir(App.instance.getExternalCacheDir());
                    }
                    FileUtils.clearCacheDir(App.instance.getCacheDir());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
