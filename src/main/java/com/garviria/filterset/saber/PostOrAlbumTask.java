/*
 * Provides a Runnable with two modes chosen by the mode argument. Mode 0 sends a runnable to an
 * OHandlerThread under a what code. Any other mode treats the target as an AlbumActivity, clears a
 * per-code preference flag and passes the string payload to onImagePicked.
 */
package com.garviria.filterset.saber;

import app.prefs.TipPrefs;

import com.calvinia.face.app.feature.album.AlbumActivity;

public final class PostOrAlbumTask implements Runnable {
    public final int mode;
    public final Object target, payload;
    public final int what;

    public PostOrAlbumTask(Object target, int i, int mode, Object payload) {
        this.mode = mode;
        this.target = target;
        this.what = i;
        this.payload = payload;
    }

    @Override
    public final void run() {
        int mode = this.mode;
        int what = this.what;
        Object payload = this.payload;
        Object target = this.target;
        switch (mode) {
            case 0:
                // Mode 0 sends the message directly; the caller has already checked that the
                // handler exists.
                OHandlerThread.runPost((OHandlerThread) target, what, (Runnable) payload);
                return;
            default:
                AlbumActivity albumActivity = (AlbumActivity) target;
                String str = (String) payload;
                int i = AlbumActivity.ITEM_SPACING_DP5;
                // The preference key ends with the what value; for example, what 3 sets
                // SP_KEY_IMAGE_FROM_HOME_3 to false before the image is handed on.
                TipPrefs.instance.prefs.edit().putBoolean("SP_KEY_IMAGE_FROM_HOME_" + what, false).apply();
                albumActivity.onImagePicked(str);
                return;
        }
    }
}
