package app.ui;

import com.calvinia.face.app.bean.ServerCartoonShowItem;
import com.calvinia.face.app.feature.add.AddServerEditActivity;

/**
 * Hands the face check of the picked image back to the "+" style picker on the UI thread: with a
 * face the style is loaded (ServerItemLoadTask), without one the picker offers another photo.
 */
public final class MapEmotionTask implements Runnable {
    public final AddServerEditActivity activity;
    public final boolean hasFace;
    public final ServerCartoonShowItem item;
    public final int index;

    public MapEmotionTask(AddServerEditActivity activity, boolean hasFace, ServerCartoonShowItem item, int index) {
        this.activity = activity;
        this.hasFace = hasFace;
        this.item = item;
        this.index = index;
    }

    @Override
    public void run() {
        if (!activity.isAlive()) {
            return;
        }
        new ServerItemLoadTask(activity, hasFace, item, index).run();
    }
}
