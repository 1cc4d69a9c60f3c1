/*
 * Callback that has the activity load the stored path. The argument is cast to Boolean, but its
 * value does not change what happens.
 */
package app.hair;

import com.calvinia.face.app.feature.haircut.HairEditActivity;

import app.ads3.Callback;

public final class PathCallback implements Callback {
    public final HairEditActivity activity;
    public final String path;

    public PathCallback(HairEditActivity activity, String path) {
        this.activity = activity;
        this.path = path;
    }

    @Override
    public void onCallback(Object obj) {
        Boolean saved = (Boolean) obj;
        activity.loadPath(path);
    }
}
